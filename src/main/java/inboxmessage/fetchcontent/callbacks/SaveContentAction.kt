/*
 * Defers caching of content until invoked, so CacheTrimHandler can run the save once old entries
 * are deleted.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class SaveContentAction(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val content: String,
    private val onDone: () -> Unit,
) : () -> Unit {

    /**
     * Caches content under messageId, passing onDone so it runs after saving.
     */
    override fun invoke() {
        // The DAO is read from the use case at call time, not when this action is built.
        useCase.saveInboxMessageContentToCache(useCase.inboxMessageContentDao, messageId, content, onDone)
    }
}
