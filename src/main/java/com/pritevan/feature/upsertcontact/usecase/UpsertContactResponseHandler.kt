/*
 * Handles the server's answer to one set-contact send. On success the contact is stored as set and
 * logged in before the listener is told and the cached data goes out. A system error goes to
 * cacheContactsOrFail, which caches a new request or reports a replayed one as failed. A logic
 * error only reports failure and logs.
 */
package com.pritevan.feature.upsertcontact.usecase

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.response.OnResponseListener
import upsertcontact.UpsertContactSendCachedData

internal class UpsertContactResponseHandler(
    private val useCase: UpsertContactUseCaseImpl,
    private val requests: List<UpsertContactRequest>,
    private val listener: OnSetContactRequestFromDBListener?
) : OnResponseListener {

    /**
     * The contact is set: it is kept locally and marked set and logged in, then the data cached
     * meanwhile is sent.
     */
    override fun onSuccess(response: String) {
        useCase.setContactLoggedIn(requests)
        // Only a replay passes a listener, CachedSetContactListener, which clears the cached
        // request and releases the resend flag; a new request passes null.
        listener?.onSuccess()
        UpsertContactSendCachedData(useCase)()
    }

    /**
     * A system error caches a new request; a request from the cache fails instead.
     */
    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        useCase.cacheContactsOrFail(
            listener,
            requests,
            "Failed to set contact due to the error : $error, saving set contact request to the cache",
            onSaveRequestListener
        )
    }

    /**
     * A logic error is neither cached nor retried.
     */
    override fun onLogicError(response: String) {
        listener?.onFailure()
        CordialLoggerManager.error("Failed to set contact due to the error: $response")
    }
}
