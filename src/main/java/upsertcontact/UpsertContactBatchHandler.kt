/*
 * Serves as the listener for a list of cached upsert requests and chooses between ending the
 * cached send and resending the batch.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl
import com.pritevan.storage.db.SendingCacheState

class UpsertContactBatchHandler(
    private val useCase: UpsertContactUseCaseImpl,
    private val callback: (() -> Unit)?,
) : (List<UpsertContactRequest>) -> Unit {
    /**
     * An empty batch clears sendingUpsertContact and invokes callback here; a non-empty one hands
     * callback to upsertCachedContacts instead.
     */
    override fun invoke(upsertContactRequests: List<UpsertContactRequest>) {
        if (upsertContactRequests.isEmpty()) {
            // cache is empty
            SendingCacheState.sendingUpsertContact.set(false)
            // Invoked even when nothing was cached, so the caller is still notified.
            callback?.invoke()
        } else {
            // attach the stored device id
            useCase.addDeviceIDToUpsertContactRequests(upsertContactRequests)

            // send cached requests
            useCase.upsertCachedContacts(upsertContactRequests, callback)
        }
    }
}
