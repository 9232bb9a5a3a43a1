/*
 * Bundles a fixed not-registered error text with the captured request, filters and callbacks, and
 * hands them to useCase.handleSystemError when invoked as a () -> Unit.
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

internal class NotRegisteredErrorLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams?,
    private val onSuccess: (Page<InboxMessage>) -> Unit,
    private val onError: (String) -> Unit
) : () -> Unit {
    /**
     * The only difference from the no-network case is the message text; params may be null and is
     * forwarded as is.
     */
    override fun invoke() =
        useCase.handleSystemError(
            "Contact is not registered, cannot fetch inbox messages",
            request, params, onSuccess, onError
        )
}
