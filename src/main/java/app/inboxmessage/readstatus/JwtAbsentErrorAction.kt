/*
 * Deferred action for a missing jwt, which hands the pending request and optional DB listener to
 * the use case's system-error handling with a log message saying the request is kept in the cache.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

internal class JwtAbsentErrorAction(
    private val request: UpdateInboxMessageReadStatusRequest,
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {

    override fun invoke() {
        // UpdateJwtAction is passed as the follow-up, so handling this error can lead to a new jwt
        // being requested.
        useCase.handleSystemError(
            listener,
            request,
            "Failed to update inbox message read status because the jwt is absent, " +
                    "saving update inbox message read status request to the cache",
            UpdateJwtAction(useCase)
        )
    }

}
