package dordalor

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesCallback
import com.pritevan.network.request.PageRequest

class FetchMessagesRepositoryLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams,
    private val onSuccess: (Any?) -> Unit,
    private val onError: (Any?) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Each call builds a new FetchInboxMessagesCallback with the same request, filters and
        // callbacks, so the response is handled against the original call.
        useCase.fetchInboxMessagesRepository.fetchInboxMessages(
            request, params,
            FetchInboxMessagesCallback(useCase, request, params, onSuccess, onError)
        )
    }
}
