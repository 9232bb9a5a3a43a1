/*
 * Deferred action whose only effect is setting the use case's isChecked flag to true.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl

internal class MarkCheckedAction(
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) : () -> Unit {

    override fun invoke() {
        useCase.isChecked = true
    }

}
