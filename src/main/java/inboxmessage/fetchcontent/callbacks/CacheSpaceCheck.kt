package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class CacheSpaceCheck(
    private val contentSize: Int,
    private val maxSize: Int,
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val messageId: String,
    private val content: String,
    private val onDone: () -> Unit,
) : (Int) -> Unit {

    /**
     * Called with the current cache size. The fit test is inclusive: with currentSize 80 and
     * maxSize 100, content of size 20 is saved directly, but 21 triggers eviction.
     */
    override fun invoke(currentSize: Int) {
        // Cache directly if the new content fits, otherwise evict old content first
        if ((contentSize + currentSize) <= maxSize) {
            useCase.saveInboxMessageContentToCache(useCase.inboxMessageContentDao, messageId, content, onDone)
        } else {
            useCase.freeInboxMessageContentCacheSpaceAndCacheNewContent(
                onDone, maxSize, currentSize, contentSize, messageId, content,
            )
        }
    }
}
