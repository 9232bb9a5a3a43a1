package com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Handles the server reply for one delete; listener is set when the request came from the cache.
 */
internal class DeleteInboxMessageResponseListener (

    val request: DeleteInboxMessageRequest,
    val useCase: DeleteInboxMessageUseCaseImpl,
    val listener: OnRequestFromDBListener?

) : OnResponseListener {

    override fun onSuccess(response: String) {

        // Listener first, so a replay's cache row is removed and the next one sent; then the local
        // copy is dropped.
        listener?.onSuccess()

        useCase.deleteInboxMessageFromCache(request.mcID)
    }

    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {

        useCase.handleSystemError(listener, request, error, onSaveRequestListener)
    }

    override fun onLogicError(response: String) {

        // Logic errors are not cached for retry: a replayed request leaves the cache, so the next
        // one is sent, and the error is logged.
        listener?.onSuccess()

        CordialLoggerManager.error("Cannot delete inbox message due to the error: $response")
    }
}
