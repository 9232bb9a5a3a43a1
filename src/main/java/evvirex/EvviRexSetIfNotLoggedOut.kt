package evvirex

import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexSetIfNotLoggedOut(
    private val useCase: EvviRexUseCaseImpl,
) : (List<EvviRexRequest>) -> Unit {
    override fun invoke(evviRexRequests: List<EvviRexRequest>) {
        // Calls setContactIfNotLoggedOut(true) only for an empty list; a non-empty list does
        // nothing.
        if (evviRexRequests.isEmpty()) {
            useCase.setContactIfNotLoggedOut(true)
        }
    }
}
