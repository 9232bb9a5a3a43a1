package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/**
 * This class represents the action of updating the JWT token.
 */
internal class UpdateJwtAction(private val useCase: InAppMessageDataUseCaseImpl): () -> Unit {
    /**
     * No state is kept here; each invocation calls updateJWT again.
     */
    override fun invoke() {
        useCase.updateJWT()
    }
}
