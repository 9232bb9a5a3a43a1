/*
 * Sends a whole batch of contact upserts when invoked, and building the action sends nothing. The
 * request list and listener captured at construction go to the repository and to a new response
 * handler built from them.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactResponseHandler
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactUpsertAll(
    private val useCase: UpsertContactUseCaseImpl,
    private val requests: List<UpsertContactRequest>,
    private val listener: OnSetContactRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // All requests go in one repository call; the response handler gets the same list and
        // listener to handle the outcome.
        useCase.repository.upsertContacts(
            requests,
            UpsertContactResponseHandler(
                useCase,
                requests,
                listener
            )
        )
    }
}
