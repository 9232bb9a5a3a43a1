/*
 * Runs when a batch of cached read-status requests is read back: an empty batch ends the sending
 * cycle, otherwise the batch is merged and sent from the cache through the use case.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl
import com.pritevan.storage.db.SendingCacheState

internal class CachedRequestsHandler(
    private val retry: Boolean,
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) : (List<UpdateInboxMessageReadStatusRequest>) -> Unit {

    override fun invoke(requests: List<UpdateInboxMessageReadStatusRequest>) {
        // An empty list clears the shared sending flag so a later send can start; with retry set,
        // the use case is asked to send cached requests again, passing false.
        if (requests.isEmpty()) {
            SendingCacheState.updatingInboxMessageReadStatus.set(false)
            if (retry) {
                useCase.sendCachedUpdateInboxMessageReadStatus(false)
            }
            return
        }
        // The pair destructures as (requestIds, mergedRequest), and the two are passed on below in
        // swapped order.
        val (requestIds, mergedRequest) = useCase
            .collectUpdateInboxMessageRequests(requests)
        useCase
            .updateInboxMessageReadStatusFromCache(mergedRequest, requestIds, retry)
    }

}
