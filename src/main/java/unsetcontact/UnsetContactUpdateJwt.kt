/*
 * Wraps a JWT refresh as a no-argument action, so it can fill the step argument that
 * UnsetContactCacheOnNoJwt passes on.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl

/**
 * Goes through sdkSecurityUseCase, not a method on the unset-contact use case.
 */
class UnsetContactUpdateJwt(
    private val useCase: UnsetContactUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        useCase.sdkSecurityUseCase.updateJWT()
    }
}
