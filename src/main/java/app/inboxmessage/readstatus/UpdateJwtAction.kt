package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl

/**
 * Deferred action, and invoking it only calls updateJWT on the use case's security use case.
 */
internal class UpdateJwtAction(
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) :
    () -> Unit {

    override fun invoke() {
        useCase.sdkSecurityUseCase.updateJWT()
    }

}
