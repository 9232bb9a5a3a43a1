package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageCallback
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Calls the repository directly rather than useCase.fetchInboxMessage; results arrive through a
 * FetchInboxMessageCallback holding these same arguments.
 */
class FetchInboxMessageAction(private val useCase: FetchInboxMessageUseCaseImpl, private val token: String, private val onSuccess: (Any?) -> Unit, private val onFailure: (Any?) -> Unit) : () -> Unit { override fun invoke() = useCase.repository.fetchInboxMessage(token, FetchInboxMessageCallback(useCase, token, onSuccess, onFailure)) }
