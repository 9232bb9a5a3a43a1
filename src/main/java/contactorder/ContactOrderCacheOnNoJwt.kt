/*
 * Bundles the use case, listener and orders into a no-argument action that the check chain can run
 * later. When it runs, it hands everything to handleSystemError together with a message and a step
 * that asks sdkSecurityUseCase to refresh the JWT.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Error action for a missing JWT. A JWT is fetched once the orders are cached.
 */
internal class ContactOrderCacheOnNoJwt(
    private val useCase: SendContactOrderUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
    private val requests: List<ContactOrderRequest>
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
