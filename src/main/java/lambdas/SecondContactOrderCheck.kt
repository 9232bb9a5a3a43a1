package lambdas

import com.pritevan.feature.sendcontactorder.usecase.SendWelnoTecUseCaseImpl

/**
 * The middle check of the contact order chain: a JWT is stored.
 */
internal class SecondContactOrderCheck(
    private val useCase: SendWelnoTecUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isJwtTokenNotEmpty()

}
