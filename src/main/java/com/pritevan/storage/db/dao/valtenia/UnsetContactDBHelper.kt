package com.pritevan.storage.db.dao.valtenia

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import valtenia.coroutines.DeleteUnsetContactsCoroutine
import valtenia.coroutines.InsertUnsetContactCoroutine
import valtenia.coroutines.ReadUnsetContactsCoroutine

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
    override fun getValteNia(onCachedValteNiaListener: (UnsetContactRequest?) -> Unit) {
        doAsyncDbCall {
            ReadUnsetContactsCoroutine(this, onCachedValteNiaListener)
        }
    }
}
