/*
 * Adapts isJwtTokenNotEmpty into a () -> Boolean that is queried again each time it is invoked.
 */
package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

internal class JwtTokenNotEmptyCheck(private val useCase: FetchInboxMessageUseCaseImpl) : () -> Boolean { override fun invoke() = useCase.isJwtTokenNotEmpty() }
