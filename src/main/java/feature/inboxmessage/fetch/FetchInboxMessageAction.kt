package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageResponseListener
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Calls the repository directly rather than useCase.fetchInboxMessage; results arrive through a
 * FetchInboxMessageResponseListener holding these same arguments.
 */
internal class FetchInboxMessageAction(private val useCase: FetchInboxMessageUseCaseImpl, private val inboxMessageID: String, private val onSuccess: (InboxMessage) -> Unit, private val onFailure: (String) -> Unit) : () -> Unit { override fun invoke() = useCase.fetchInboxMessageRepository.fetchInboxMessage(inboxMessageID, FetchInboxMessageResponseListener(useCase, inboxMessageID, onSuccess, onFailure)) }
