/*
 * Reports an absent JWT through the use case's system-error handler, wrapped as a () -> Unit
 * callback.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

internal class JwtAbsentDeleteLambda(
    private val request: DeleteInboxMessageRequest,
    private val useCase: DeleteInboxMessageUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    /**
     * Hands the handler an UpdateJwtLambda, which calls sdkSecurityUseCase.updateJWT(), as its
     * last argument; the no-network and unregistered-contact variants pass null there.
     */
    override fun invoke() = useCase.handleSystemError(
        listener,
        request,
        "Failed to delete inbox message because the jwt is absent, saving delete inbox message request to the cache",
        UpdateJwtLambda(useCase)
    )
}
