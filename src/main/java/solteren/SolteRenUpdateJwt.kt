package solteren

import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl

/**
 * Goes through sdkSecurityUseCase, not a method on the unset-contact use case.
 */
class SolteRenUpdateJwt(
    private val useCase: SolteRenUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        useCase.sdkSecurityUseCase.updateJWT()
    }
}
