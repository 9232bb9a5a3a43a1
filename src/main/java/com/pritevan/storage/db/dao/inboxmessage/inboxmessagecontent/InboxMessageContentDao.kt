/*
 * Contract for the inbox message content cache keyed by mcID, where every read, write and delete
 * hands its result or completion to an optional callback instead of returning it.
 */
package com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata

internal interface InboxMessageContentDao {

    fun insert(
        mcID: String,
        inboxMessageContent: String,
        onSaveRequestListener: (() -> Unit)?
    )

    fun clear(onCompleteListener: (() -> Unit)? = null)

    fun deleteInboxMessageContent(mcID: String, onSuccessDeleteListener: (() -> Unit)?)

    /**
     * This is the batch form of deleteInboxMessageContent, with one completion listener shared by
     * the whole list.
     */
    fun deleteInboxMessageContents(mcIDs: List<String>, onCompleteListener: (() -> Unit)?)

    fun getInboxMessageContentCacheSize(onCacheSizeListener: ((Int) -> Unit)?)

    /**
     * The metadata list itself is nullable, so listeners must tell null apart from an empty list.
     */
    fun getInboxMessageContentsMetadata(onInboxMessageContentMetadataListener: ((List<InboxMessageContentMetadata>?) -> Unit)?)

    fun getInboxMessageContent(
        mcID: String,
        onInboxMessageContentListener: ((String?) -> Unit)?
    )

}
