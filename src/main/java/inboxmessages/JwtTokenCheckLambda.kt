/*
 * Adapts useCase.isJwtTokenNotEmpty() into a () -> Boolean function, which asks the use case again
 * on every invoke().
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl

internal class JwtTokenCheckLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl
) : () -> Boolean {
    override fun invoke(): Boolean = useCase.isJwtTokenNotEmpty()
}
