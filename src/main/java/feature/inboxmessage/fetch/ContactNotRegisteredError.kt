package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Reports the unregistered contact through handleSystemError, passing the token and both callbacks
 * along.
 */
class ContactNotRegisteredError(private val useCase: FetchInboxMessageUseCaseImpl, private val token: String, private val onSuccess: (Any?) -> Unit, private val onFailure: (Any?) -> Unit) : () -> Unit { override fun invoke() = useCase.handleSystemError("Contact is not registered, cannot fetch inbox message", token, onSuccess, onFailure) }
