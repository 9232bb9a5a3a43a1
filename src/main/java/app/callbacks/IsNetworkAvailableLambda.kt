package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Passes isNetworkAvailable() through, to fit the () -> Boolean slot.
 */
internal class IsNetworkAvailableLambda(private val useCase: DeleteInboxMessageUseCaseImpl)
    : () -> Boolean{
    override fun invoke()= useCase.isNetworkAvailable()
}
