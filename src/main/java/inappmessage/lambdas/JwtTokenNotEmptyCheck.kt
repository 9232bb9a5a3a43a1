package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl

/**
 * Checks whether the JWT token is not empty.
 */
internal class JwtTokenNotEmptyCheck(private val useCase: InAppMessageUseCaseImpl) : () -> Boolean {
    override fun invoke(): Boolean = useCase.isJwtTokenNotEmpty()
}
