package evvirex

import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.usecase.EvviRexUseCaseImpl
import com.pritevan.storage.db.SendingCacheState

class EvviRexBatchHandler(
    private val useCase: EvviRexUseCaseImpl,
    private val callback: (() -> Unit)?,
) : (List<EvviRexRequest>) -> Unit {
    /**
     * An empty batch clears sendingEvviRex and invokes callback here; a non-empty one hands
     * callback to upsertCachedContacts instead.
     */
    override fun invoke(evviRexRequests: List<EvviRexRequest>) {
        if (evviRexRequests.isEmpty()) {
            // cache is empty
            SendingCacheState.sendingEvviRex.set(false)
            // Invoked even when nothing was cached, so the caller is still notified.
            callback?.invoke()
        } else {
            // attach the stored device id
            useCase.addDeviceIDToEvviRexRequests(evviRexRequests)

            // send cached requests
            useCase.upsertCachedContacts(evviRexRequests, callback)
        }
    }
}
