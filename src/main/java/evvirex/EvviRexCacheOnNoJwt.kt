package evvirex

import com.pritevan.feature.evvirex.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexCacheOnNoJwt(
    private val useCase: EvviRexUseCaseImpl,
    private val requests: List<EvviRexRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // Missing-JWT fallback: same call as the no-network one, but passes EvviRexUpdateJwt
        // as the last argument instead of null.
        useCase.cacheContactsOrFail(
            listener,
            requests,
            "Failed to set contact because the jwt is absent, saving set contact request to the cache",
            EvviRexUpdateJwt(useCase)
        )
    }
}
