package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Passes isLoggedIn() through as Any?, to fit the () -> Any? slot.
 */
class IsLoggedInLambda(private val useCase: DeleteInboxMessageUseCaseImpl):
    () -> Any?{
    override fun invoke(): Any? {
       return useCase.isLoggedIn()
    }
}
