/*
 * Defines how inbox message content is read: a cache-first fetch that reports through success and
 * failure callbacks, a direct read from the cache, and a listing of the metadata of cached
 * entries. Clearing comes from CacheableUseCase.
 */
package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata

internal interface FetchInboxMessageContentUseCase : CacheableUseCase {

    fun checkCacheAndFetchInboxMessageContent(
        mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    )

    fun getCachedInboxMessageContent(
        mcID: String, onInboxMessageContentListener: ((String?) -> Unit)? = null
    )

    fun getInboxMessageContentsMetadata(
        onInboxMessageContentMetadataListener: ((List<InboxMessageContentMetadata>?) -> Unit)? = null
    )
}
