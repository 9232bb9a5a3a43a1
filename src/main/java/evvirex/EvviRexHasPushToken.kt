package evvirex

import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexHasPushToken(
    private val useCase: EvviRexUseCaseImpl,
    private val requests: List<EvviRexRequest>,
) : () -> Boolean {
    /**
     * Condition over the whole request list, delegated to the use case's hasPushToken.
     */
    override fun invoke() = useCase.hasPushToken(requests)
}
