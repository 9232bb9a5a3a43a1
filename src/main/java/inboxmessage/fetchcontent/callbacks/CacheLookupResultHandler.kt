/*
 * Handles the result of a cache lookup by message ID: a hit goes straight to onFound, while a null
 * miss falls back to fetching the message and its content.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class CacheLookupResultHandler(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val onFound: (String) -> Unit,
    private val onError: (String) -> Unit,
) : (String?) -> Unit {

    override fun invoke(content: String?) {
        if (content != null) {
            onFound(content)
        } else {
            // On a miss, onFound still receives the fetched content, so callers see one success
            // path either way.
            useCase.getInboxMessageAndFetchInboxMessageContent(messageId, onFound, onError)
        }
    }
}
