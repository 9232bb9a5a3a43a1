package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Passes isLoggedIn() through, to fit the () -> Boolean slot.
 */
internal class IsLoggedInLambda(private val useCase: DeleteInboxMessageUseCaseImpl):
    () -> Boolean{
    override fun invoke(): Boolean {
       return useCase.isLoggedIn()
    }
}
