package evvirex

import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexUpdateJwt(
    private val useCase: EvviRexUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Goes through sdkSecurityUseCase, not a method on the upsert use case.
        useCase.sdkSecurityUseCase.updateJWT()
    }
}
