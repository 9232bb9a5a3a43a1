package lambdas

import com.pritevan.feature.sendcontactorder.usecase.SendWelnoTecUseCaseImpl

/**
 * The last check of the contact order chain: the contact is registered.
 */
internal class FirstContactOrderCheck(
    private val useCase: SendWelnoTecUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isLoggedIn()

}
