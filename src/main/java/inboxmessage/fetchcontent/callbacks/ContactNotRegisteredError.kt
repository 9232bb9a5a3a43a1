/*
 * Takes no input and reports an unregistered contact by passing a fixed message and onError to the
 * use case's handleSystemError.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class ContactNotRegisteredError(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val onError: (String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        useCase.handleSystemError(
            "Contact is not registered, cannot fetch inbox message content",
            onError,
        )
    }
}
