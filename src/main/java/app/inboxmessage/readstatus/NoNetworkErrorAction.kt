/*
 * Deferred action for a missing network connection, which hands the pending request and optional
 * DB listener to the use case's system-error handling with a log message saying the request is
 * kept in the cache.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

internal class NoNetworkErrorAction(
    private val request: UpdateInboxMessageReadStatusRequest,
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {

    override fun invoke() {
        // The final null means no follow-up action runs, unlike the jwt-absent case, which passes
        // UpdateJwtAction here.
        useCase.handleSystemError(
            listener,
            request,
            "Failed to update inbox message read status because there is no network connection, " +
                    "saving update inbox message read status request to the cache",
            null
        )
    }

}
