/*
 * Stores a batch of upsert requests when run: the use case first caches the requests, then saves
 * the primary key from the same list, and both steps report to one listener.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactSavePrimaryKey(
    private val useCase: UpsertContactUseCaseImpl,
    private val requests: List<UpsertContactRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // Requests are cached before the primary key is saved; both calls get the same list and
        // listener.
        useCase.cacheContacts(requests, listener)
        useCase.savePrimaryKey(requests, listener)
    }
}
