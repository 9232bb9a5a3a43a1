package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.InboxMessageContentCallback

internal class FetchContentAction(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val contentUrl: String,
    private val onSuccess: (String) -> Unit,
    private val onError: (String) -> Unit,
) : () -> Unit {

    /**
     * Requests the content from contentUrl; InboxMessageContentCallback receives the response
     * together with messageId, the cache key, and both outcome callbacks.
     */
    override fun invoke() {
        useCase.fetchInboxMessageContentRepository.fetchInboxMessageContent(
            contentUrl,
            InboxMessageContentCallback(useCase, messageId, onSuccess, onError),
        )
    }
}
