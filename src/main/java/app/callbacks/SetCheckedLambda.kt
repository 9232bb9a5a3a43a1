/*
 * Callback that sets the use case's isChecked flag to true; calling it again has no further
 * effect.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

internal class SetCheckedLambda(private val useCase: DeleteInboxMessageUseCaseImpl):
    () -> Unit{
    override fun invoke() {
        useCase.isChecked = true
    }
}
