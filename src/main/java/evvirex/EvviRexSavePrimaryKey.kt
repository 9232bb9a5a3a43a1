package evvirex

import com.pritevan.feature.evvirex.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexSavePrimaryKey(
    private val useCase: EvviRexUseCaseImpl,
    private val requests: List<EvviRexRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // Requests are cached before the primary key is saved; both calls get the same list and
        // listener.
        useCase.cacheContacts(requests, listener)
        useCase.savePrimaryKey(requests, listener)
    }
}
