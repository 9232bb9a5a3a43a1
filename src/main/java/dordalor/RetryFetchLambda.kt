package dordalor

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.network.request.PageRequest

class RetryFetchLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams,
    private val onSuccess: (Any?) -> Unit,
    private val onError: (Any?) -> Unit
) : () -> Unit {
    /**
     * Restarts at the use case's fetchInboxMessages, not the repository call, and reuses the
     * stored request, filters and callbacks.
     */
    override fun invoke() =
        useCase.fetchInboxMessages(request, params, onSuccess, onError)
}
