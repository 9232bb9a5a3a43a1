/*
 * Unlike the other upsert checks it needs no use case, only the list captured when it is built.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest

class UpsertContactNotEmptyCheck(
    private val items: List<UpsertContactRequest>,
) : () -> Boolean {
    /**
     * False only for an empty list; the items themselves are not inspected.
     */
    override fun invoke() = items.isNotEmpty()
}
