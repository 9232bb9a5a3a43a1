package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl
import com.pritevan.feature.log.CordialLoggerManager

internal class CacheTrimHandler(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val onEmpty: () -> Unit,
    private val maxCacheSize: Int,
    private val currentSize: Int,
    private val requiredSize: Int,
    private val messageId: String,
    private val contentUrl: String,
) : (Any?) -> Unit {

    override fun invoke(data: Any?) {
        // A null metadata list skips both eviction and saving; onEmpty is called straight away.
        @Suppress("UNCHECKED_CAST")
        val metadataList = data as List<InboxMessageContentMetadata>? ?: run { onEmpty(); return }
        val deleteMcIDs = useCase.getMcIDsToDelete(
            maxCacheSize,
            currentSize,
            metadataList,
            requiredSize,
        )
        CordialLoggerManager.info("The max cache size of inbox messages content has been reached, the old cached content has been deleted")
        // onEmpty also serves as the completion of the save that follows the deletion, so it fires
        // in both paths.
        useCase.inboxMessageContentDao?.deleteInboxMessageContents(
            deleteMcIDs,
            SaveContentAction(useCase, messageId, contentUrl, onEmpty),
        )
    }
}
