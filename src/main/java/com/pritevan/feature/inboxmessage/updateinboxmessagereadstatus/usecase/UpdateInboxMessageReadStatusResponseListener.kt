/*
 * Routes the outcome of one read-status request. Success and logic errors both report success to
 * the cache listener, so a replayed request is deleted. A system error goes to the use case, which
 * stores a fresh request or reports failure for a replay.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Handles the server reply for one read-status update; listener is set when the request came from
 * the cache.
 */
internal class UpdateInboxMessageReadStatusResponseListener(

    val request: UpdateInboxMessageReadStatusRequest,
    val useCase: UpdateInboxMessageReadStatusUseCaseImpl,
    val listener: OnRequestFromDBListener?

) : OnResponseListener {

    override fun onSuccess(response: String) {
        // A fresh request has no listener, so success needs no further step.
        listener?.onSuccess()
    }

    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        // The request is passed along so a fresh one can be stored for retry.
        useCase.handleSystemError(listener, request, error, onSaveRequestListener)
    }

    override fun onLogicError(response: String) {
        // Logic errors are not cached for retry: replayed requests leave the cache, and the error
        // is logged.
        listener?.onSuccess()

        CordialLoggerManager.error("Cannot update inbox message read status due to the error: $response")
    }
}
