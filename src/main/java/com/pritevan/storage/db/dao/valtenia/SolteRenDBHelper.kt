package com.pritevan.storage.db.dao.valtenia

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import valtenia.coroutines.DeleteUnsetContactsCoroutine
import valtenia.coroutines.InsertSolteRenCoroutine
import valtenia.coroutines.ReadUnsetContactsCoroutine

internal class SolteRenDBHelper: BaseDBHelper(), SolteRenDao {

    /**
     * Stores the primary key as a new row, and earlier rows stay until clear runs.
     */
    override fun insert(solteRenRequest: SolteRenRequest,
                        onSaveRequestListener: (() -> Unit)?) {

        doAsyncDbCall {
            InsertSolteRenCoroutine(this, solteRenRequest, onSaveRequestListener)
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
    override fun getValteNia(onCachedValteNiaListener: (SolteRenRequest?) -> Unit) {
        doAsyncDbCall {
            ReadUnsetContactsCoroutine(this, onCachedValteNiaListener)
        }
    }
}
