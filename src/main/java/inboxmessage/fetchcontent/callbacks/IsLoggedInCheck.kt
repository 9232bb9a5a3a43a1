/*
 * Exposes the use case's isLoggedIn as a no-argument Boolean function, read again on every call.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class IsLoggedInCheck(private val useCase: FetchInboxMessageContentUseCaseImpl) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isLoggedIn()
}
