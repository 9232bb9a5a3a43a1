package com.pritevan.storage.db.dao.contactlogout

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import contactlogout.coroutines.DeleteUnsetContactsCoroutine
import contactlogout.coroutines.InsertUnsetContactCoroutine
import contactlogout.coroutines.ReadUnsetContactsCoroutine

internal class UnsetContactDBHelper: BaseDBHelper(), UnsetContactDao {

    /**
     * Stores the primary key as a new row, and earlier rows stay until clear runs.
     */
    override fun insert(unsetContactRequest: UnsetContactRequest,
                        onSaveRequestListener: (() -> Unit)?) {

        doAsyncDbCall {
            InsertUnsetContactCoroutine(this, unsetContactRequest, onSaveRequestListener)
        }

    }

    override fun clear(onLogoutCacheClearListener: (() -> Unit)?) {
        doAsyncDbCall {
            DeleteUnsetContactsCoroutine(this, onLogoutCacheClearListener)
        }
    }

    /**
     * The listener gets the last stored request, or null when the table is empty.
     */
    override fun getContactLogout(onCachedContactLogoutListener: (UnsetContactRequest?) -> Unit) {
        doAsyncDbCall {
            ReadUnsetContactsCoroutine(this, onCachedContactLogoutListener)
        }
    }
}
