/*
 * Caches inbox message content strings keyed by mcID and also answers metadata-list and cache-size
 * queries. Every method forwards to one operation from app.inbox.coroutines inside doAsyncDbCall.
 * Insert builds an InsertInboxMessageContent object and invokes it explicitly, while the others
 * call plain functions. Single and batch deletes exist side by side, so callers can drop several
 * entries in one queued call with one shared completion listener instead of one call per ID.
 */
package com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.storage.db.dao.BaseDBHelper
import app.inbox.coroutines.clearInboxMessageContents
import app.inbox.coroutines.deleteInboxMessageContentById
import app.inbox.coroutines.deleteInboxMessageContentByIds
import app.inbox.coroutines.fetchInboxMessageContentById
import app.inbox.coroutines.fetchInboxMessageContentCacheSize
import app.inbox.coroutines.fetchInboxMessageContentMetadataList
import app.inbox.coroutines.InsertInboxMessageContent

internal class InboxMessageContentDBHelper : BaseDBHelper(), InboxMessageContentDao {

    override fun insert(
        mcID: String,
        inboxMessageContent: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        doAsyncDbCall {
            InsertInboxMessageContent(
                dbHelper = this,
                mcId     = mcID,
                content  = inboxMessageContent,
                callback = onSaveRequestListener
            ).invoke()
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { clearInboxMessageContents(this, onCompleteListener) }
    }

    override fun deleteInboxMessageContent(
        mcID: String,
        onSuccessDeleteListener: (() -> Unit)?
    ) {
        doAsyncDbCall { deleteInboxMessageContentById(this, mcID, onSuccessDeleteListener) }
    }

    override fun deleteInboxMessageContents(
        mcIDs: List<String>,
        onCompleteListener: (() -> Unit)?
    ) {
        doAsyncDbCall { deleteInboxMessageContentByIds(this, mcIDs, onCompleteListener) }
    }

    /**
     * The size arrives as an Int through the listener, not as a return value.
     */
    override fun getInboxMessageContentCacheSize(onCacheSizeListener: ((Int) -> Unit)?) {
        doAsyncDbCall { fetchInboxMessageContentCacheSize(this,onCacheSizeListener) }
    }

    override fun getInboxMessageContentsMetadata(onInboxMessageContentMetadataListener: ((List<InboxMessageContentMetadata>?) -> Unit)?) {
        doAsyncDbCall { fetchInboxMessageContentMetadataList(this, onInboxMessageContentMetadataListener) }
    }

    /**
     * The content arrives as a String?, so the listener must handle null.
     */
    override fun getInboxMessageContent(
        mcID: String,
        onInboxMessageContentListener: ((String?) -> Unit)?
    ) {
        doAsyncDbCall { fetchInboxMessageContentById(this, mcID, onInboxMessageContentListener) }
    }

}
