/*
 * Turns isNetworkAvailable into a predicate that asks the use case on every call, so repeated
 * checks can give different results.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl

/**
 * The check the contact order chain starts with: the network is available.
 */
internal class ContactOrderNetworkCheck(
    private val useCase: SendContactOrderUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isNetworkAvailable()

}
