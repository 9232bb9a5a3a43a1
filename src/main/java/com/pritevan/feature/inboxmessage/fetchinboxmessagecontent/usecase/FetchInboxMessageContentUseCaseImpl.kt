/*
 * Serves inbox message content by mcID, looking in the local content cache first and otherwise
 * fetching it from a URL, and caches fetched content within configured size limits. Each step
 * gives its result to a callback object built with this use case, the mcID and the caller's
 * onSuccess and onFailure, so the order of steps is carried by those objects rather than by direct
 * calls here. Caching turns away content over the per-message limit, then asks the DAO for the
 * current cache size. When room has to be made, getMcIDsToDelete works out which entries, taken in
 * metadata order, would free enough space.
 */
package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase

import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.repository.FetchInboxMessageContentRepository
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCase
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDao
import com.pritevan.util.getByteSize
import inboxmessage.fetchcontent.callbacks.CacheLookupResultHandler
import inboxmessage.fetchcontent.callbacks.CacheSpaceCheck
import inboxmessage.fetchcontent.callbacks.CacheTrimHandler
import inboxmessage.fetchcontent.callbacks.ContactNotRegisteredError
import inboxmessage.fetchcontent.callbacks.ErrorForwarder
import inboxmessage.fetchcontent.callbacks.ExpiryCheckHandler
import inboxmessage.fetchcontent.callbacks.FetchContentAction
import inboxmessage.fetchcontent.callbacks.InboxMessageUrlHandler
import inboxmessage.fetchcontent.callbacks.IsLoggedInCheck
import inboxmessage.fetchcontent.callbacks.MarkCheckedAction
import inboxmessage.fetchcontent.callbacks.NetworkAvailableCheck
import inboxmessage.fetchcontent.callbacks.NoNetworkError

/**
 * Only the repository is non-null. When any other dependency is null, the safe calls that use it
 * do nothing, and the listeners passed to those calls are never invoked.
 */
internal class FetchInboxMessageContentUseCaseImpl(
    internal val fetchInboxMessageContentRepository: FetchInboxMessageContentRepository,
    private val inboxMessageDao: InboxMessageDao?,
    internal val inboxMessageContentDao: InboxMessageContentDao?,
    private val fetchInboxMessageUseCase: FetchInboxMessageUseCase?
) : CordialCheck(), FetchInboxMessageContentUseCase {

    override fun checkCacheAndFetchInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // The cache is read first, and the result is handed to CacheLookupResultHandler together
        // with both of the caller's callbacks.
        getCachedInboxMessageContent(mcID, CacheLookupResultHandler(this, mcID, onSuccess, onFailure))
    }

    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        // Only the content cache is cleared here. The inbox message DAO is not touched.
        inboxMessageContentDao?.clear(onCompleteListener)
    }

    override fun getCachedInboxMessageContent(
        mcID: String, onInboxMessageContentListener: ((String?) -> Unit)?
    ) {
        // If inboxMessageContentDao is null, the listener is never called, not even with null.
        inboxMessageContentDao?.getInboxMessageContent(mcID, onInboxMessageContentListener)
    }

    override fun getInboxMessageContentsMetadata(
        onInboxMessageContentMetadataListener: ((List<InboxMessageContentMetadata>?) -> Unit)?
    ) {
        inboxMessageContentDao?.getInboxMessageContentsMetadata(
            onInboxMessageContentMetadataListener
        )
    }

    internal fun cacheInboxMessageContent(
        mcID: String,
        inboxMessageContent: String,
        onSaveRequestListener: () -> Unit
    ) {
        // Both limits are read from the shared configuration on every call. The getter of
        // maxCacheableMessageSize lowers that value to maxCacheSize whenever it is larger.
        val maxCacheSize = CordialApiConfiguration.instance.inboxMessageCache.maxCacheSize
        val maxCacheableMessageSize =
            CordialApiConfiguration.instance.inboxMessageCache.maxCacheableMessageSize
        val contentSize = inboxMessageContent.getByteSize()

        // The comparison is strict. With a limit of 200, content of size 200 goes on to be cached,
        // while content of size 201 is only logged.
        if (contentSize > maxCacheableMessageSize) {
            CordialLoggerManager.info(
                "Failed to cache inbox message content, because max cacheable message size = " + "$maxCacheableMessageSize has been exceeded"
            )
            // The listener still runs for skipped content, so the caller continues just as it
            // would after a save.
            onSaveRequestListener()
            return
        }

        // The new content, its size and the limit travel with the CacheSpaceCheck callback, so the
        // next step can compare them with the current cache size once the DAO delivers it.
        inboxMessageContentDao?.getInboxMessageContentCacheSize(
            CacheSpaceCheck(contentSize, maxCacheSize, this, mcID, inboxMessageContent, onSaveRequestListener)
        )
    }

    internal fun getInboxMessageAndFetchInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // The stored URL is tried first while it has not expired; a missing message, URL or an
        // expired URL means the message itself is fetched again to get one.
        inboxMessageDao?.getInboxMessage(mcID, ExpiryCheckHandler(this, mcID, onSuccess, onFailure))
    }

    internal fun fetchInboxMessageContent(
        mcID: String,
        inboxMessageUrl: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The network is checked first, then login; either failure reports its own message
        // through onFailure and no request is sent.
        val loginCheck = Check(
            IsLoggedInCheck(this),
            null,
            MarkCheckedAction(this),
            ContactNotRegisteredError(this, onFailure)
        )
        // The login Check is not executed on its own. It is passed into the network Check, and
        // execute() is called on that Check before the fetch action is handed to doAfterCheck.
        Check(
            NetworkAvailableCheck(this),
            loginCheck,
            null,
            NoNetworkError(this, onFailure)
        ).execute()
        doAfterCheck(FetchContentAction(this, mcID, inboxMessageUrl, onSuccess, onFailure))
    }

    // A denied stored content URL is replaced by fetching the inbox message again.
    internal fun handleCachedUrlError(
        error: String,
        mcID: String,
        onSuccess: (String) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The match is exact and case-sensitive. Any other text, including differently cased text,
        // is passed unchanged to onFailure.
        if (error == "Access denied") {
            fetchInboxMessageAndInboxMessageContent(mcID, onSuccess, onFailure)
        } else {
            onFailure(error)
        }
    }

    internal fun fetchInboxMessageAndInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // If fetchInboxMessageUseCase is null, neither of the callbacks is ever called.
        fetchInboxMessageUseCase?.fetchInboxMessage(
            mcID,
            InboxMessageUrlHandler(this, mcID, onSuccess, onFailure),
            ErrorForwarder(onFailure)
        )
    }

    /**
     * This method and handleLogicError both pass the error to onFailure unchanged. Nothing here
     * treats the two kinds differently.
     */
    internal fun handleSystemError(error: String, onFailure: (String) -> Unit) {
        onFailure(error)
    }

    internal fun handleLogicError(error: String, onFailure: (String) -> Unit) {
        onFailure(error)
    }

    internal fun saveInboxMessageContentToCache(
        inboxMessageContentDao: InboxMessageContentDao?,
        mcID: String,
        inboxMessageContent: String,
        onSaveRequestListener: () -> Unit
    ) {
        // This writes through the DAO passed in as an argument, not through the field.
        inboxMessageContentDao?.insert(mcID, inboxMessageContent, onSaveRequestListener)
    }

    internal fun freeInboxMessageContentCacheSpaceAndCacheNewContent(
        onSaveRequestListener: () -> Unit,
        maxCacheSize: Int,
        currentCacheSize: Int,
        inboxMessageContentSize: Int,
        mcID: String,
        inboxMessageContent: String
    ) {
        // The metadata of the cached entries is requested, and the list goes to CacheTrimHandler,
        // which carries all the sizes and the new content needed after the entries are chosen.
        getInboxMessageContentsMetadata(
            CacheTrimHandler(
                this,
                onSaveRequestListener,
                maxCacheSize,
                currentCacheSize,
                inboxMessageContentSize,
                mcID,
                inboxMessageContent
            )
        )
    }

    // Collects mcIDs until removing them frees enough space for the new content.
    internal fun getMcIDsToDelete(
        maxCacheSize: Int,
        currentCacheSize: Int,
        metadataList: List<InboxMessageContentMetadata>,
        inboxMessageContentSize: Int
    ): List<String> {
        // The entries are taken in the order of metadataList, with no sorting here. An empty list
        // gives an empty result.
        val mcIDs = ArrayList<String>()
        var freeSpace = maxCacheSize - currentCacheSize
        // Example: maxCacheSize 100, currentCacheSize 90 and content size 30 start freeSpace at
        // 10. With entries a:15, b:10, c:20, adding a gives 25, still below 30. Adding b gives 35,
        // so the loop stops and returns [a, b].
        for (metadata in metadataList) {
            mcIDs.add(metadata.mcID)
            freeSpace += metadata.cacheSize
            // The entry that reaches the needed space is added before this test, so it is part of
            // the result.
            if (freeSpace >= inboxMessageContentSize) {
                break
            }
        }
        // If the whole list does not free enough space, every mcID in it is returned.
        return mcIDs
    }
}
