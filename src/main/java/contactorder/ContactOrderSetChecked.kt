/*
 * Only ever writes true to isChecked, and never clears it. It reads nothing and keeps no state
 * beyond the use case reference.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl

/**
 * Sets the use case's checked flag once every check has passed, so doAfterCheck sends the orders.
 */
internal class ContactOrderSetChecked(
    private val useCase: SendContactOrderUseCaseImpl
) : () -> Unit {

    override fun invoke() {
        useCase.isChecked = true
    }

}
