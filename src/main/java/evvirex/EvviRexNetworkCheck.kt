package evvirex

import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexNetworkCheck(
    private val useCase: EvviRexUseCaseImpl,
) : () -> Boolean {
    /**
     * Condition step delegating to the upsert use case's isNetworkAvailable check.
     */
    override fun invoke() = useCase.isNetworkAvailable()
}
