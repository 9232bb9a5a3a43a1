package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase

import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.repository.FetchInboxMessageContentRepository
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCase
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDao
import com.pritevan.util.getByteSize

internal class FetchInboxMessageContentUseCaseImpl(
    private val fetchInboxMessageContentRepository: FetchInboxMessageContentRepository,
    private val inboxMessageDao: InboxMessageDao?,
    private val inboxMessageContentDao: InboxMessageContentDao?,
    private val fetchInboxMessageUseCase: FetchInboxMessageUseCase?
) : CordialCheck(), FetchInboxMessageContentUseCase {

    override fun checkCacheAndFetchInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // A cache hit answers without any network call or login check.
        getCachedInboxMessageContent(mcID) { cachedContent ->
            if (cachedContent != null) {
                onSuccess(cachedContent)
            } else {
                getInboxMessageAndFetchInboxMessageContent(mcID, onSuccess, onFailure)
            }
        }
    }

    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        inboxMessageContentDao?.clear(onCompleteListener)
    }

    override fun getCachedInboxMessageContent(
        mcID: String, onInboxMessageContentListener: ((String?) -> Unit)?
    ) {
        inboxMessageContentDao?.getInboxMessageContent(mcID, onInboxMessageContentListener)
    }

    override fun getInboxMessageContentsMetadata(
        onInboxMessageContentMetadataListener: ((List<InboxMessageContentMetadata>?) -> Unit)?
    ) {
        inboxMessageContentDao?.getInboxMessageContentsMetadata(
            onInboxMessageContentMetadataListener
        )
    }

    /**
     * onSaveRequestListener is how the fetched content reaches the caller, so every path below
     * must end by calling it.
     */
    private fun cacheInboxMessageContent(
        mcID: String,
        inboxMessageContent: String,
        onSaveRequestListener: () -> Unit
    ) {
        val maxCacheSize = CordialApiConfiguration.instance.inboxMessageCache.maxCacheSize
        val maxCacheableMessageSize =
            CordialApiConfiguration.instance.inboxMessageCache.maxCacheableMessageSize
        val contentSize = inboxMessageContent.getByteSize()

        // Oversized content is still delivered to the caller, just not stored.
        if (contentSize > maxCacheableMessageSize) {
            CordialLoggerManager.info(
                "Failed to cache inbox message content, because max cacheable message size = " + "$maxCacheableMessageSize has been exceeded"
            )
            onSaveRequestListener()
            return
        }

        // With the 10 MB default (10485760 bytes), current 10400000 plus new 100000 exceeds the
        // limit, so older entries are evicted first.
        inboxMessageContentDao?.getInboxMessageContentCacheSize { currentCacheSize ->
            if (currentCacheSize + contentSize > maxCacheSize) {
                freeInboxMessageContentCacheSpaceAndCacheNewContent(
                    onSaveRequestListener,
                    maxCacheSize,
                    currentCacheSize,
                    contentSize,
                    mcID,
                    inboxMessageContent
                )
            } else {
                inboxMessageContentDao?.let { dao ->
                    saveInboxMessageContentToCache(dao, mcID, inboxMessageContent, onSaveRequestListener)
                }
            }
        }
    }

    private fun getInboxMessageAndFetchInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // The stored URL is tried first; a missing message or URL means the message itself is
        // fetched again to get one.
        inboxMessageDao?.getInboxMessage(mcID) { inboxMessage ->
            val inboxMessageUrl = inboxMessage?.url
            if (inboxMessageUrl != null) {
                fetchInboxMessageContent(mcID, inboxMessageUrl, onSuccess) { error ->
                    handleCachedUrlError(error, mcID, onSuccess, onFailure)
                }
            } else {
                fetchInboxMessageAndInboxMessageContent(mcID, onSuccess, onFailure)
            }
        }
    }

    private fun fetchInboxMessageContent(
        mcID: String,
        inboxMessageUrl: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Initialization is checked first, then login; either failure reports its own message
        // through onFailure and no request is sent.
        val loginCheck = Check(
            { isLoggedIn() },
            null,
            { markCheckPassed() },
            { onFailure(getCheckErrorMessage()) }
        )
        Check(
            { isInitialized() },
            loginCheck,
            null,
            { onFailure(getCheckErrorMessage()) }
        ).execute()
        doAfterCheck(this) {
            fetchInboxMessageContentRepository.fetchInboxMessageContent(
                inboxMessageUrl,
                object : OnResponseListener {
                    override fun onSuccess(response: String) {
                        // onSuccess waits until caching has finished or been skipped, so a
                        // following cache lookup already finds this content.
                        cacheInboxMessageContent(mcID, response) {
                            onSuccess.invoke(response)
                        }
                    }

                    override fun onSystemError(
                        error: String, onSaveRequestListener: (() -> Unit)?
                    ) {
                        handleSystemError(error, onFailure)
                    }

                    override fun onLogicError(response: String) {
                        handleLogicError(response, onFailure)
                    }
                }
            )
        }
    }

    // A denied stored content URL is replaced by fetching the inbox message again.
    private fun handleCachedUrlError(
        error: String,
        mcID: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Matched by exact text; any other error ends in onFailure with no retry.
        if (error == "Access denied") {
            fetchInboxMessageAndInboxMessageContent(mcID, onSuccess, onFailure)
        } else {
            onFailure(error)
        }
    }

    private fun fetchInboxMessageAndInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        fetchInboxMessageUseCase?.fetchInboxMessage(
            mcID,
            { inboxMessage ->
                fetchInboxMessageContent(mcID, inboxMessage.url, onSuccess, onFailure)
            },
            { error ->
                onFailure(error)
            }
        )
    }

    private fun handleSystemError(error: String, onFailure: (String) -> Unit) {
        onFailure(error)
    }

    private fun handleLogicError(error: String, onFailure: (String) -> Unit) {
        onFailure(error)
    }

    private fun saveInboxMessageContentToCache(
        inboxMessageContentDao: InboxMessageContentDao,
        mcID: String,
        inboxMessageContent: String,
        onSaveRequestListener: () -> Unit
    ) {
        inboxMessageContentDao.insert(mcID, inboxMessageContent, onSaveRequestListener)
    }

    private fun freeInboxMessageContentCacheSpaceAndCacheNewContent(
        onSaveRequestListener: () -> Unit,
        maxCacheSize: Int,
        currentCacheSize: Int,
        inboxMessageContentSize: Int,
        mcID: String,
        inboxMessageContent: String
    ) {
        // A null metadata list counts as empty: nothing is deleted and the content is still saved.
        getInboxMessageContentsMetadata { metadataList ->
            val mcIDsToDelete = getMcIDsToDelete(
                maxCacheSize,
                currentCacheSize,
                metadataList.orEmpty(),
                inboxMessageContentSize
            )
            inboxMessageContentDao?.let { dao ->
                dao.delete(mcIDsToDelete) {
                    saveInboxMessageContentToCache(dao, mcID, inboxMessageContent, onSaveRequestListener)
                }
            }
        }
    }

    // Collects mcIDs until removing them frees enough space for the new content.
    private fun getMcIDsToDelete(
        maxCacheSize: Int,
        currentCacheSize: Int,
        metadataList: List<InboxMessageContentMetadata>,
        inboxMessageContentSize: Int
    ): List<String> {
        val mcIDs = ArrayList<String>()
        // Example: max 1000, current 950, new 200 gives 50 free; entries of 100 and 80 raise it to
        // 150, then 230, so both are deleted. If the list runs out first, every listed entry is
        // returned.
        var freeSpace = maxCacheSize - currentCacheSize
        for (metadata in metadataList) {
            mcIDs.add(metadata.mcID)
            freeSpace += metadata.cacheSize
            if (freeSpace >= inboxMessageContentSize) {
                break
            }
        }
        return mcIDs
    }
}
