/*
 * Boolean check that reports whether a network connection is available, as the use case decides.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl

internal class NetworkAvailableCheck(
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) : () -> Boolean {

    override fun invoke(): Boolean = useCase.isNetworkAvailable()

}
