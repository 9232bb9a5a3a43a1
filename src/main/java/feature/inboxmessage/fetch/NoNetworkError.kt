package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Routes the no-connection message through handleSystemError with the same token and callbacks.
 */
class NoNetworkError(private val useCase: FetchInboxMessageUseCaseImpl, private val token: String, private val onSuccess: (Any?) -> Unit, private val onFailure: (Any?) -> Unit) : () -> Unit { override fun invoke() = useCase.handleSystemError("No network connection", token, onSuccess, onFailure) }
