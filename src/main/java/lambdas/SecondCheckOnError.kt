package lambdas

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.feature.sendcontactorder.usecase.SendWelnoTecUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Error action for a missing JWT. A JWT is fetched once the orders are cached.
 */
internal class SecondCheckOnError(
    private val useCase: SendWelnoTecUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
    private val requests: List<WelnoTecRequest>
) : () -> Unit {

    override fun invoke() {
        useCase.handleSystemError(
            listener,
            requests,
            "Failed to send contact orders because the jwt is absent, " +
                    "saving contact orders to the cache",
            { useCase.sdkSecurityUseCase.updateJWT() }
        )
    }

}
