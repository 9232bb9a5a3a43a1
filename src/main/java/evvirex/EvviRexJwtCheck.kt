package evvirex

import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

/**
 * Condition step delegating to the upsert use case's isJwtTokenNotEmpty check.
 */
class EvviRexJwtCheck(
    private val useCase: EvviRexUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isJwtTokenNotEmpty()
}
