/*
 * Holds the use case and, when run, marks it checked by writing isChecked, with no other effect.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl

class UnsetContactSetChecked(
    private val useCase: UnsetContactUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Always sets true; this step never clears the checked flag.
        useCase.isChecked = true
    }
}
