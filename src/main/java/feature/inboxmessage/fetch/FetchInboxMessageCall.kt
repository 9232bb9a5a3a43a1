/*
 * Wraps a fetchInboxMessage call as a no-argument function. It captures the use case, the inbox
 * message ID and both callbacks so the call can run later.
 */
package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

internal class FetchInboxMessageCall(private val useCase: FetchInboxMessageUseCaseImpl, private val inboxMessageID: String, private val onSuccess: (InboxMessage) -> Unit, private val onFailure: (String) -> Unit) : () -> Unit { override fun invoke() = useCase.fetchInboxMessage(inboxMessageID, onSuccess, onFailure) }
