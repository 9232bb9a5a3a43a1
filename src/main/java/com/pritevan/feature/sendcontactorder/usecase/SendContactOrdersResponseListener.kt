/*
 * Turns network callbacks for a batch of contact orders into calls on an optional DB-request
 * listener. A success calls the listener's onSuccess. A logic error also calls onSuccess and then
 * logs, so the batch counts as done. A system error is handed to the use case's handleSystemError.
 * With a null listener, success does nothing and a logic error only logs.
 */
package com.pritevan.feature.sendcontactorder.usecase

import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener

internal class SendContactOrdersResponseListener(
    val useCaseImpl: SendContactOrderUseCaseImpl,
    val listener: OnRequestFromDBListener?,
    val requests: List<ContactOrderRequest>
) : OnResponseListener {
    
    override fun onSuccess(response: String) {
        listener?.onSuccess()
    }
    
    /**
     * The listener, the requests and the save callback are passed on unchanged, and the message
     * asks the use case to save the orders to the cache.
     */
    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        useCaseImpl.handleSystemError(
            listener,
            requests,
            "Failed to sending contact order due to the error: $error. Saving contact orders to the cache",
            onSaveRequestListener
        )
    }
    
    /**
     * Logic errors are not stored: orders from the cache leave it, and the error is logged.
     */
    override fun onLogicError(response: String) {
        listener?.onSuccess()
        CordialLoggerManager.error("Failed to send contact order due to the error: $response")
    }
    
}
