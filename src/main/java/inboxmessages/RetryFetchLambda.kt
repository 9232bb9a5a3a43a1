/*
 * Captures a request, its optional filters and both callbacks, so that useCase.fetchInboxMessages
 * can be started again from a plain () -> Unit.
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

internal class RetryFetchLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams?,
    private val onSuccess: (Page<InboxMessage>) -> Unit,
    private val onError: (String) -> Unit
) : () -> Unit {
    /**
     * Each invoke() starts a new fetch with the same four arguments, so every attempt reports to
     * the same callbacks.
     */
    override fun invoke() =
        useCase.fetchInboxMessages(request, params, onSuccess, onError)
}
