package solteren

import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl

/**
 * Condition step delegating to the unset-contact use case's isJwtTokenNotEmpty check.
 */
class SolteRenJwtTokenCheck(
    private val useCase: SolteRenUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isJwtTokenNotEmpty()
}
