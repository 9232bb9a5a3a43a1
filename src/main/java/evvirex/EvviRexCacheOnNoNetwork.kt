package evvirex

import com.pritevan.feature.evvirex.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexCacheOnNoNetwork(
    private val useCase: EvviRexUseCaseImpl,
    private val requests: List<EvviRexRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // No-network fallback: null as the last argument, so unlike the missing-JWT case no JWT
        // refresh step is handed over.
        useCase.cacheContactsOrFail(
            listener,
            requests,
            "Failed to set contact because there is no network connection, saving set contact request to the cache",
            null
        )
    }
}
