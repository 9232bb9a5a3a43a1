package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageResponseListener
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Sends the delete through the repository. The same request, use case and listener go into
 * DeleteInboxMessageResponseListener, so the callback gets the original request.
 */
internal class DeleteInboxMessageLambda(
    private val request: DeleteInboxMessageRequest,
    private val useCase: DeleteInboxMessageUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    override fun invoke() {
        useCase.deleteInboxMessageRepository.deleteInboxMessage(
            request,
            DeleteInboxMessageResponseListener(request, useCase, listener)
        )
    }
}
