/*
 * Persists pending inbox read-status requests through four operations: save one, clear all, delete
 * by id and load. Each operation wraps a single call into app.inbox.db inside doAsyncDbCall. No
 * method returns data, so results and completion come back only through the listener arguments.
 * Callers must therefore chain follow-up work, such as deleting ids after a load, inside those
 * callbacks.
 */
package com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import app.inbox.db.ClearReadStatusRequestsCoroutine
import app.inbox.db.DeleteReadStatusRequestsCoroutine
import app.inbox.db.loadReadStatusRequests
import app.inbox.db.saveReadStatusRequest

internal class UpdateInboxMessageReadStatusDBHelper(
) : BaseDBHelper(), UpdateInboxMessageReadStatusDao {

    override fun insert(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // onSaveRequestListener is forwarded unchanged and may be null, in which case the caller
        // gets no completion signal from this method.
        doAsyncDbCall {
            saveReadStatusRequest(
                this,
                updateInboxMessageReadStatusRequest,
                onSaveRequestListener
            )
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            // The coroutine object is constructed and then run at once through its invoke
            // operator, and a null listener is forwarded as is.
            ClearReadStatusRequestsCoroutine(
                this,
                onCompleteListener
            ).invoke()
        }
    }

    /**
     * The ids go to DeleteReadStatusRequestsCoroutine as given. Nothing here removes duplicates or
     * checks for an empty list.
     */
    override fun deleteUpdateInboxMessageReadStatusRequests(
        requestsIds: List<Int>,
        onCompleteListener: (() -> Unit)?
    ) {
        doAsyncDbCall {
            DeleteReadStatusRequestsCoroutine(
                this,
                requestsIds,
                onCompleteListener
            ).invoke()
        }
    }

    /**
     * isAnonymousContact is passed through to loadReadStatusRequests. The listener cannot be null
     * because the loaded list is the only output.
     */
    override fun getUpdateInboxMessageReadStatusRequests(
        isAnonymousContact: Boolean,
        onCachedUpdateInboxReadStatusListener: (List<UpdateInboxMessageReadStatusRequest>) -> Unit
    ) {
        doAsyncDbCall {
            loadReadStatusRequests(
                this,
                isAnonymousContact,
                onCachedUpdateInboxReadStatusListener
            )
        }
    }
}
