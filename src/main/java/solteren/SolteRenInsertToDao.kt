package solteren

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl

class SolteRenInsertToDao(
    private val useCase: SolteRenUseCaseImpl,
    private val request: SolteRenRequest,
    private val callback: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // If solteRenDao is null, nothing is stored and callback is never invoked.
        useCase.solteRenDao?.insert(request, callback)
    }
}
