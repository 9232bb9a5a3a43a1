/*
 * Adapts the use case's system-error handler to a () -> Unit callback for the case where the
 * contact is not registered.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

internal class ContactNotRegisteredDeleteLambda(
    private val request: DeleteInboxMessageRequest,
    private val useCase: DeleteInboxMessageUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    /**
     * Passes null as the last argument, where JwtAbsentDeleteLambda passes an UpdateJwtLambda; the
     * nullable listener and the request go through unchanged.
     */
    override fun invoke()
    = useCase.handleSystemError(
        listener,
        request,
        "Failed to delete inbox message because the contact is not registered, " +
                "saving delete inbox message request to the cache",
        null
    )
}
