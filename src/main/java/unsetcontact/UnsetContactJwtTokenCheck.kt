/*
 * Calls isJwtTokenNotEmpty anew each time it is invoked and keeps no result between calls.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl

/**
 * Condition step delegating to the unset-contact use case's isJwtTokenNotEmpty check.
 */
class UnsetContactJwtTokenCheck(
    private val useCase: UnsetContactUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isJwtTokenNotEmpty()
}
