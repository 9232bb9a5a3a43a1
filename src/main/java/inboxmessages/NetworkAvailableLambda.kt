/*
 * Adapts useCase.isNetworkAvailable() into a () -> Boolean function that asks the use case again
 * on every invoke().
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl

internal class NetworkAvailableLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl
) : () -> Boolean {
    override fun invoke(): Boolean = useCase.isNetworkAvailable()
}
