package evvirex

import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexSendCachedData(
    private val useCase: EvviRexUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Does nothing when cacheManager is null; no error or log follows.
        useCase.cacheManager?.sendCachedData()
    }
}
