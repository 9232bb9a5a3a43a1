/*
 * Holds the request, use case and listener until the check chain runs it. When it runs, it hands
 * them to unsetContactOrFail with a missing-JWT message and an UnsetContactUpdateJwt step built
 * from the same use case.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

class UnsetContactCacheOnNoJwt(
    private val request: UnsetContactRequest,
    private val useCase: UnsetContactUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // Missing-JWT fallback: unlike the no-network one, it passes UnsetContactUpdateJwt instead
        // of null as the last argument.
        useCase.unsetContactOrFail(
            listener,
            request,
            "Failed to unset contact because the jwt is absent, saving unset contact request to the cache",
            UnsetContactUpdateJwt(useCase)
        )
    }
}
