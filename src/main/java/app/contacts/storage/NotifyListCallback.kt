/*
 * Holds a list and its consumer so that the list can be delivered later by calling invoke.
 */
package app.contacts.storage

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest

class NotifyListCallback(
    private val callback: (contacts: List<UpsertContactRequest>) -> Unit,
    private val contacts: List<UpsertContactRequest>
) {

    suspend operator fun invoke() {
        callback(contacts)
    }
}
