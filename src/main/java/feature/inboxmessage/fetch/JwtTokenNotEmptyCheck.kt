package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * isJwtTokenNotEmpty is read on each invocation, not at construction.
 */
class JwtTokenNotEmptyCheck(private val useCase: FetchInboxMessageUseCaseImpl) : () -> Any? { override fun invoke() = useCase.isJwtTokenNotEmpty() }
