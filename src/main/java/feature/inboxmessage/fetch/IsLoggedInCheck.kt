/*
 * Exposes the use case's isLoggedIn result as a () -> Boolean, evaluated again on each invocation.
 */
package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

internal class IsLoggedInCheck(private val useCase: FetchInboxMessageUseCaseImpl) : () -> Boolean { override fun invoke() = useCase.isLoggedIn() }
