package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Goes through the use case's fetchInboxMessage, not straight to the repository.
 */
class FetchInboxMessageCall(private val useCase: FetchInboxMessageUseCaseImpl, private val token: String, private val onSuccess: (Any?) -> Unit, private val onFailure: (Any?) -> Unit) : () -> Unit { override fun invoke() = useCase.fetchInboxMessage(token, onSuccess, onFailure) }
