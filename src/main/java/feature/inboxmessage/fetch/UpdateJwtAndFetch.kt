package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Passes the stored inbox message ID and both callbacks to updateJWT unchanged.
 */
internal class UpdateJwtAndFetch(private val useCase: FetchInboxMessageUseCaseImpl, private val inboxMessageID: String, private val onSuccess: (InboxMessage) -> Unit, private val onFailure: (String) -> Unit) : () -> Unit { override fun invoke() = useCase.updateJWT(inboxMessageID, onSuccess, onFailure) }
