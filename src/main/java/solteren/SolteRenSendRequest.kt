package solteren

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl.SolteRenResponseListener
import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

class SolteRenSendRequest(
    private val request: SolteRenRequest,
    private val useCase: SolteRenUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // The response handler is built with this same request, use case and listener, so the
        // response is handled against this request.
        useCase.solteRenRepository.solteRen(
            request,
            SolteRenResponseListener(
                request,
                useCase,
                listener
            )
        )
    }
}
