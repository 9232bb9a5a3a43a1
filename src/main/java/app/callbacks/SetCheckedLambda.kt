package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Always sets checked to true. Nothing here clears it.
 */
class SetCheckedLambda(private val useCase: DeleteInboxMessageUseCaseImpl):
    () -> Unit{
    override fun invoke() {
        useCase.setChecked(true)
    }
}
