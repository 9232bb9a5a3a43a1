/*
 * Routes the server's answer for a batch. Success goes to the store listener, and errors go to the
 * use case's handlers with the batch and the reason needed for a resend.
 */
package com.pritevan.feature.sendevent.usecase

import com.pritevan.feature.sendevent.model.EventCacheSendingReason
import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener

internal class SendEventsResponseListener(
    private val dbListener: OnRequestFromDBListener,
    private val useCase: SendEventUseCaseImpl,
    private val eventRequests: MutableList<EventRequest>,
    private val reason: EventCacheSendingReason
) : OnResponseListener {

    override fun onSuccess(response: String) {
        dbListener.onSuccess()
    }

    /**
     * The events stay cached, and the store listener only sees onFailure.
     */
    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        useCase.handleSystemError(
            "Failed to send events due to the error: $error",
            dbListener,
            onSaveRequestListener
        )
    }

    /**
     * The mutable batch is passed so that faulty events can be dropped from it before a resend.
     */
    override fun onLogicError(response: String) {
        useCase.handleLogicError(response, eventRequests, reason, dbListener)
    }
}
