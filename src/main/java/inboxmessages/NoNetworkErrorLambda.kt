/*
 * Bundles a fixed no-network error text with the captured request, filters and callbacks, so that
 * useCase.handleSystemError can run later from a plain () -> Unit.
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

internal class NoNetworkErrorLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams?,
    private val onSuccess: (Page<InboxMessage>) -> Unit,
    private val onError: (String) -> Unit
) : () -> Unit {
    /**
     * Only the message is fixed here; request, params and both callbacks pass through exactly as
     * they were captured at construction.
     */
    override fun invoke() =
        useCase.handleSystemError("No network connection", request, params, onSuccess, onError)
}
