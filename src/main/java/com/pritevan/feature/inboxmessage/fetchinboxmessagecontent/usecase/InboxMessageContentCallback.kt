/*
 * Passes the network reply for one inbox message's content to the use case. Success caches the
 * body under mcID and then hands it on. Both error kinds go to the use case's handlers together
 * with onFailure.
 */
package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase

import com.pritevan.network.response.OnResponseListener

/**
 * Handles the reply to one content request; mcID is the key the content is cached under.
 */
internal class InboxMessageContentCallback(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val mcID: String,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (String) -> Unit
) : OnResponseListener {

    override fun onSuccess(response: String) {
        // onSuccess waits until caching has finished or been skipped, so a following cache lookup
        // already finds this content.
        useCase.cacheInboxMessageContent(mcID, response) {
            onSuccess.invoke(response)
        }
    }

    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        useCase.handleSystemError(error, onFailure)
    }

    override fun onLogicError(response: String) {
        // Logic errors reach the caller only through onFailure, like system errors.
        useCase.handleLogicError(response, onFailure)
    }
}
