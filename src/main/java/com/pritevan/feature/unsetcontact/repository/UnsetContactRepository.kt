/*
 * Declares the contact logout call. UnsetContactRepositoryImpl POSTs the device ID, and the
 * primary key when it is not blank.
 */
package com.pritevan.feature.unsetcontact.repository

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.network.response.OnResponseListener

interface UnsetContactRepository {

    /**
     * The result is delivered through onResponseListener, not returned.
     */
    fun unsetContact(unsetContactRequest: UnsetContactRequest, onResponseListener: OnResponseListener)

}
