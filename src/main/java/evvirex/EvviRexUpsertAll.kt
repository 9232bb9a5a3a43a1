package evvirex

import com.pritevan.feature.evvirex.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexResponseHandler
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl

class EvviRexUpsertAll(
    private val useCase: EvviRexUseCaseImpl,
    private val requests: List<EvviRexRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // All requests go in one repository call; the response handler gets the same list and
        // listener to handle the outcome.
        useCase.repository.upsertContacts(
            requests,
            EvviRexResponseHandler(
                useCase,
                requests,
                listener
            )
        )
    }
}
