/*
 * Declares the unset-contact cache: store a request, clear the store and read a request back, with
 * each outcome delivered through a listener.
 */
package com.pritevan.storage.db.dao.contactlogout

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest

internal interface UnsetContactDao {
    fun insert(unsetContactRequest: UnsetContactRequest,
               onSaveRequestListener: (() -> Unit)?)

    fun clear(onLogoutCacheClearListener: (() -> Unit)? = null)

    /**
     * Delivers at most one cached request, and null when nothing is stored.
     */
    fun getContactLogout(onCachedContactLogoutListener: (UnsetContactRequest?) -> Unit)
}
