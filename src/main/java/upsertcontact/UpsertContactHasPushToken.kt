/*
 * Captures the request list at construction, so the check always looks at that list rather than
 * one supplied later.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactHasPushToken(
    private val useCase: UpsertContactUseCaseImpl,
    private val requests: List<UpsertContactRequest>,
) : () -> Boolean {
    /**
     * Condition over the whole request list, delegated to the use case's hasPushToken.
     */
    override fun invoke() = useCase.hasPushToken(requests)
}
