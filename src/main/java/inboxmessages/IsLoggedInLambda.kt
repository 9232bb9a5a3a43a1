/*
 * Adapts useCase.isLoggedIn() into a () -> Boolean function, returning its result unchanged.
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl

internal class IsLoggedInLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl
) : () -> Boolean {
    override fun invoke(): Boolean = useCase.isLoggedIn()
}
