/*
 * Holds the request, use case and listener until it is invoked. It then passes them to
 * unsetContactOrFail with a message about the missing connection, so the same failure handling the
 * missing-JWT action uses receives this request.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

class UnsetContactCacheOnNoNetwork(
    private val request: UnsetContactRequest,
    private val useCase: UnsetContactUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // No-network fallback: same call as the missing-JWT one, but null as the last argument, so
        // no JWT refresh step.
        useCase.unsetContactOrFail(
            listener,
            request,
            "Failed to unset contact because there is no network connection, saving unset contact request to the cache",
            null
        )
    }
}
