package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * Passes isJwtTokenNotEmpty() through as Any?, to fit the () -> Any? slot.
 */
class IsJwtTokenNotEmptyLambda(
    private val useCase: DeleteInboxMessageUseCaseImpl
) : () -> Any? {
    override fun invoke(): Any? = useCase.isJwtTokenNotEmpty()
}
