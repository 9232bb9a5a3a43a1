/*
 * Boolean check that reports whether the use case's jwt token is not empty, as the use case
 * decides.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl

internal class JwtNotEmptyCheck(
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isJwtTokenNotEmpty()

}
