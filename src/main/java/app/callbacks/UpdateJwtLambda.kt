/*
 * Callback that asks the use case's sdkSecurityUseCase to update the JWT; JwtAbsentDeleteLambda
 * supplies it.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

internal class UpdateJwtLambda(private val useCase: DeleteInboxMessageUseCaseImpl): () -> Unit{
    override fun invoke() = useCase.sdkSecurityUseCase.updateJWT()
}
