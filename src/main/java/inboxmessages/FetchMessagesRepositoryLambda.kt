package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.InboxMessagesResponseListener
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

internal class FetchMessagesRepositoryLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams?,
    private val onSuccess: (Page<InboxMessage>) -> Unit,
    private val onError: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Each call builds a new InboxMessagesResponseListener with the same request, filters and
        // callbacks, so the response is handled against the original call.
        useCase.fetchInboxMessagesRepository.fetchInboxMessages(
            request, params,
            InboxMessagesResponseListener(useCase, onSuccess, request, params, onError)
        )
    }
}
