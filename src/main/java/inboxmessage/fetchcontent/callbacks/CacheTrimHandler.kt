package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl
import com.pritevan.feature.log.CordialLoggerManager

internal class CacheTrimHandler(
    private val useCase: FetchInboxMessageContentUseCaseImpl,
    private val onDone: () -> Unit,
    private val maxCacheSize: Int,
    private val currentSize: Int,
    private val requiredSize: Int,
    private val messageId: String,
    private val content: String,
) : (List<InboxMessageContentMetadata>?) -> Unit {

    override fun invoke(metadataList: List<InboxMessageContentMetadata>?) {
        // A null metadata list skips both eviction and saving; onDone is called straight away.
        if (metadataList == null) { onDone(); return }
        val deleteMcIDs = useCase.getMcIDsToDelete(
            maxCacheSize,
            currentSize,
            metadataList,
            requiredSize,
        )
        CordialLoggerManager.info("The max cache size of inbox messages content has been reached, the old cached content has been deleted")
        // onDone also serves as the completion of the save that follows the deletion, so it fires
        // in both paths.
        useCase.inboxMessageContentDao?.deleteInboxMessageContents(
            deleteMcIDs,
            SaveContentAction(useCase, messageId, content, onDone),
        )
    }
}
