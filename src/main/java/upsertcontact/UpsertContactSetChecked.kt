/*
 * Holds the use case and, when run, marks it checked through isChecked; no other state changes.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactSetChecked(
    private val useCase: UpsertContactUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Always sets true; this step never resets the checked flag.
        useCase.isChecked = true
    }
}
