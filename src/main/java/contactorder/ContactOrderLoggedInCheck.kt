/*
 * Turns isLoggedIn into a predicate that asks the use case again on every invocation and keeps no
 * earlier answer.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl

/**
 * The last check of the contact order chain: the contact is registered.
 */
internal class ContactOrderLoggedInCheck(
    private val useCase: SendContactOrderUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isLoggedIn()

}
