/*
 * Routes an error from a cached-URL fetch to the use case's handleCachedUrlError, along with the
 * message ID and both outcome callbacks.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class CachedUrlErrorHandler(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val onSuccess: (String) -> Unit,
    private val onError: (String) -> Unit,
) : (String) -> Unit {

    override fun invoke(error: String) = useCase.handleCachedUrlError(error, messageId, onSuccess, onError)
}
