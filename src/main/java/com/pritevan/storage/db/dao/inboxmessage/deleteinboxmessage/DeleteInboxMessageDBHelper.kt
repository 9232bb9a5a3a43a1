/*
 * Persists DeleteInboxMessageRequest objects, reads the first one back and removes them by request
 * ID. Each method builds an operation object inside doAsyncDbCall and calls it straight away with
 * (), so nothing runs until that block executes. Callers learn of completion or results only
 * through the optional listeners.
 */
package com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import app.inbox.delete.ClearDeleteRequests
import app.inbox.delete.RemoveDeleteRequest
import app.inbox.delete.InsertDeleteRequest
import app.inbox.delete.LoadFirstDeleteRequest

internal class DeleteInboxMessageDBHelper : BaseDBHelper(), DeleteInboxMessageDao {

    override fun insert(
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // The trailing () calls the freshly built object's invoke operator; without it the insert
        // object would only be constructed and never called.
        doAsyncDbCall { InsertDeleteRequest(this, deleteInboxMessageRequest, onSaveRequestListener)() }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { ClearDeleteRequests(this, onCompleteListener)() }
    }

    override fun deleteDeleteInboxMessageRequest(
        requestId: Int,
        onSuccessDeleteListener: (() -> Unit)?
    ) {
        doAsyncDbCall { RemoveDeleteRequest(this, requestId, onSuccessDeleteListener)() }
    }

    /**
     * The listener receives a request that may be null, together with an Int, so it must cope with
     * the null case.
     */
    override fun getDeleteInboxMessageRequest(onDeleteInboxMessageRequest: ((DeleteInboxMessageRequest?, Int) -> Unit)?) {
        doAsyncDbCall { LoadFirstDeleteRequest(this, onDeleteInboxMessageRequest)() }
    }

}
