/*
 * Fits the listener type for a list of cached upsert requests. When it finds none, it asks the use
 * case to set the contact, passing true.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactSetIfNotLoggedOut(
    private val useCase: UpsertContactUseCaseImpl,
) : (List<UpsertContactRequest>) -> Unit {
    override fun invoke(upsertContactRequests: List<UpsertContactRequest>) {
        // Calls setContactIfNotLoggedOut(true) only for an empty list; a non-empty list does
        // nothing.
        if (upsertContactRequests.isEmpty()) {
            useCase.setContactIfNotLoggedOut(true)
        }
    }
}
