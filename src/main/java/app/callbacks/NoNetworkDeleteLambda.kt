/*
 * Reports a missing network connection through the use case's system-error handler, wrapped as a
 * () -> Unit callback.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

internal class NoNetworkDeleteLambda(
    private val request: DeleteInboxMessageRequest,
    private val useCase: DeleteInboxMessageUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    /**
     * Same call shape as the unregistered-contact variant: the listener and request go through as
     * given, the message names the network, and null is the last argument.
     */
    override fun invoke()
    = useCase.handleSystemError(
        listener,
        request,
        "Failed to delete inbox message because there is no network connection, " +
                "saving delete inbox message request to the cache",
        null
    )
}
