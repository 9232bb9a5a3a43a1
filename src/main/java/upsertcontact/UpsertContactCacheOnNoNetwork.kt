/*
 * Holds the use case, request list and listener until the check chain runs it. It then hands all
 * three to cacheContactsOrFail with a message about the missing network connection. Nothing runs
 * when the object is built.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactCacheOnNoNetwork(
    private val useCase: UpsertContactUseCaseImpl,
    private val requests: List<UpsertContactRequest>,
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
