/*
 * Fetches content from the URL of a fetched inbox message, reporting through onSuccess or onError.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class InboxMessageUrlHandler(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val onSuccess: (String) -> Unit,
    private val onError: (String) -> Unit,
) : (InboxMessage) -> Unit {

    override fun invoke(inboxMessage: InboxMessage) {
        // With a null url nothing is fetched and neither callback runs, so the caller gets no
        // result.
        inboxMessage.url?.let { url ->
            useCase.fetchInboxMessageContent(messageId, url, onSuccess, onError)
        }
    }
}
