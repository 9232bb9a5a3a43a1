/*
 * Chooses where inbox message content comes from once the stored message is known: a present,
 * unexpired URL is fetched directly, otherwise the message is fetched again with its content.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl
import com.pritevan.util.TimeUtils

internal class ExpiryCheckHandler(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val onSuccess: (String) -> Unit,
    private val onError: (String) -> Unit,
) : (InboxMessage?) -> Unit {

    override fun invoke(message: InboxMessage?) {
        // With a null message, url is also null, so the refetch branch runs whatever isDateExpired
        // returns.
        val cachedUrlValid = !TimeUtils.isDateExpired(message?.urlExpireAt, true)
        val url = message?.url
        // Use the cached URL while it is still valid, otherwise refetch the message first
        if (url != null && cachedUrlValid) {
            // Errors from the cached URL go through CachedUrlErrorHandler rather than straight to
            // onError, so handleCachedUrlError decides the response.
            useCase.fetchInboxMessageContent(
                messageId,
                url,
                onSuccess,
                CachedUrlErrorHandler(useCase, messageId, onSuccess, onError),
            )
        } else {
            useCase.fetchInboxMessageAndInboxMessageContent(messageId, onSuccess, onError)
        }
    }
}
