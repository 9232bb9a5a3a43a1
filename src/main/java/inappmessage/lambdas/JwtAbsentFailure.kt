/*
 * Function object for the case where no JWT is available, delegating to the use case's shared
 * failure handler with its stored properties and listener.
 */
package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Reports the missing JWT and requests a JWT update.
 */
internal class JwtAbsentFailure(
    private val useCase: InAppMessageUseCaseImpl,
    private val properties: InAppMessageProperties,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    override fun invoke() {
        // The refresh is wrapped in a lambda, so updateJWT runs only if onFetchFailure invokes it.
        val updateJwt = { useCase.sdkSecurityUseCase.updateJWT() }
        useCase.onFetchFailure(listener, properties, "Jwt is absent", updateJwt)
    }
}
