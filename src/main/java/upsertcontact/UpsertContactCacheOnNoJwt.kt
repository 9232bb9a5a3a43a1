/*
 * Holds the use case, request list and listener until the check chain runs it. When it runs, it
 * passes them to cacheContactsOrFail with a missing-JWT message and a new UpsertContactUpdateJwt
 * built from the same use case.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactCacheOnNoJwt(
    private val useCase: UpsertContactUseCaseImpl,
    private val requests: List<UpsertContactRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // Missing-JWT fallback: same call as the no-network one, but passes UpsertContactUpdateJwt
        // as the last argument instead of null.
        useCase.cacheContactsOrFail(
            listener,
            requests,
            "Failed to set contact because the jwt is absent, saving set contact request to the cache",
            UpsertContactUpdateJwt(useCase)
        )
    }
}
