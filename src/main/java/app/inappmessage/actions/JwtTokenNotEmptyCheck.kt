package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/***
 * The class represents a check whether the JWT token is not empty.
 */
internal class JwtTokenNotEmptyCheck(private val useCase: InAppMessageDataUseCaseImpl): () -> Boolean {
    /**
     * Evaluated on each call, so it reflects the token state at that moment.
     */
    override fun invoke(): Boolean {
        return useCase.isJwtTokenNotEmpty()
    }
}
