/*
 * Wraps a JWT refresh as a no-argument action, which UpsertContactCacheOnNoJwt passes as the last
 * argument of cacheContactsOrFail.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactUpdateJwt(
    private val useCase: UpsertContactUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Goes through sdkSecurityUseCase, not a method on the upsert use case.
        useCase.sdkSecurityUseCase.updateJWT()
    }
}
