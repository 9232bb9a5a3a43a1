package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Passes isJwtTokenNotEmpty() through, to fit the () -> Boolean slot.
 */
internal class IsJwtTokenNotEmptyLambda(
    private val useCase: DeleteInboxMessageUseCaseImpl
) : () -> Boolean {
    override fun invoke(): Boolean = useCase.isJwtTokenNotEmpty()
}
