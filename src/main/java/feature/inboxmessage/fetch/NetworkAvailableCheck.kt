package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Checks the network on each invocation, returning the result as a Boolean.
 */
internal class NetworkAvailableCheck(private val useCase: FetchInboxMessageUseCaseImpl) : () -> Boolean { override fun invoke() = useCase.isNetworkAvailable() }
