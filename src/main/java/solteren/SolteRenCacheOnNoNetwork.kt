package solteren

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

class SolteRenCacheOnNoNetwork(
    private val request: SolteRenRequest,
    private val useCase: SolteRenUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // No-network fallback: same call as the missing-JWT one, but null as the last argument, so
        // no JWT refresh step.
        useCase.solteRenOrFail(
            listener,
            request,
            "Failed to unset contact because there is no network connection, saving unset contact request to the cache",
            null
        )
    }
}
