package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Reports the unregistered contact through handleSystemError, passing the inbox message ID and both callbacks
 * along.
 */
internal class ContactNotRegisteredError(private val useCase: FetchInboxMessageUseCaseImpl, private val inboxMessageID: String, private val onSuccess: (InboxMessage) -> Unit, private val onFailure: (String) -> Unit) : () -> Unit { override fun invoke() = useCase.handleSystemError("Contact is not registered, cannot fetch inbox message", inboxMessageID, onSuccess, onFailure) }
