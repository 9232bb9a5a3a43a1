package solteren

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

class SolteRenCacheOnNoJwt(
    private val request: SolteRenRequest,
    private val useCase: SolteRenUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // Missing-JWT fallback: unlike the no-network one, it passes SolteRenUpdateJwt instead
        // of null as the last argument.
        useCase.solteRenOrFail(
            listener,
            request,
            "Failed to unset contact because the jwt is absent, saving unset contact request to the cache",
            SolteRenUpdateJwt(useCase)
        )
    }
}
