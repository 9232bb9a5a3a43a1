/*
 * Implements the unset-contact cache by wrapping each operation in BaseDBHelper's doAsyncDbCall
 * and handing this helper to a top-level coroutine function that reads its dataBase. The methods
 * return nothing, so a caller must not assume a row was written, removed or read when the call
 * returns. Only the listeners show that the work happened.
 */
package com.pritevan.storage.db.dao.contactlogout

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import contactlogout.coroutines.deleteUnsetContactsCoroutine
import contactlogout.coroutines.insertUnsetContactCoroutine
import contactlogout.coroutines.readUnsetContactsCoroutine

internal class UnsetContactDBHelper: BaseDBHelper(), UnsetContactDao {

    /**
     * Stores the primary key as a new row, and earlier rows stay until clear runs.
     */
    override fun insert(unsetContactRequest: UnsetContactRequest,
                        onSaveRequestListener: (() -> Unit)?) {

        doAsyncDbCall {
            insertUnsetContactCoroutine(this, unsetContactRequest, onSaveRequestListener)
        }

    }

    /**
     * The optional listener goes to deleteUnsetContactsCoroutine unchanged, so a null listener
     * means no completion signal at all.
     */
    override fun clear(onLogoutCacheClearListener: (() -> Unit)?) {
        doAsyncDbCall {
            deleteUnsetContactsCoroutine(this, onLogoutCacheClearListener)
        }
    }

    /**
     * The listener gets the last stored request, or null when the table is empty.
     */
    override fun getContactLogout(onCachedContactLogoutListener: (UnsetContactRequest?) -> Unit) {
        doAsyncDbCall {
            readUnsetContactsCoroutine(this, onCachedContactLogoutListener)
        }
    }
}
