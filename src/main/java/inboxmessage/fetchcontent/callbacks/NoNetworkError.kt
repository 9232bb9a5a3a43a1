/*
 * Reports a missing network connection by passing a fixed message and onError to the use case's
 * handleSystemError.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class NoNetworkError(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val onError: (String) -> Unit,
) : () -> Unit {

    override fun invoke() {
        useCase.handleSystemError(
            "No network connection",
            onError,
        )
    }
}
