package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Routes the no-connection message through handleSystemError with the same inbox message ID and callbacks.
 */
internal class NoNetworkError(private val useCase: FetchInboxMessageUseCaseImpl, private val inboxMessageID: String, private val onSuccess: (InboxMessage) -> Unit, private val onFailure: (String) -> Unit) : () -> Unit { override fun invoke() = useCase.handleSystemError("No network connection", inboxMessageID, onSuccess, onFailure) }
