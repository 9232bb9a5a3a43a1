package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Passes isNetworkAvailable() through as Any?, to fit the () -> Any? slot.
 */
class IsNetworkAvailableLambda(private val useCase: DeleteInboxMessageUseCaseImpl)
    : () -> Any?{
    override fun invoke()= useCase.isNetworkAvailable()
}
