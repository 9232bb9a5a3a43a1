/*
 * Turns isJwtTokenNotEmpty into a predicate that asks the use case again on every invocation and
 * keeps no earlier answer.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl

/**
 * The middle check of the contact order chain: a JWT is stored.
 */
internal class ContactOrderJwtCheck(
    private val useCase: SendContactOrderUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isJwtTokenNotEmpty()

}
