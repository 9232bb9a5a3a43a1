/*
 * Boolean check that reports whether the user is logged in, as the use case decides.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl

internal class IsLoggedInCheck(
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isLoggedIn()

}
