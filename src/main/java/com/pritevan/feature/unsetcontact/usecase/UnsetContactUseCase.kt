/*
 * Declares contact logout, both for a new request and for one resent from the cache.
 */
package com.pritevan.feature.unsetcontact.usecase

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.OnRequestFromDBListener

interface UnsetContactUseCase {

    /**
     * Resends a logout request that was cached in the database.
     */
    fun sendCachedContactLogout()
    /**
     * The cached path passes a non-null DB listener.
     */
    fun unsetContact(unsetContactRequest: UnsetContactRequest, onRequestFromDBListener: OnRequestFromDBListener?)

}
