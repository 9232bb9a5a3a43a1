/*
 * Stores InboxMessage records and reads them back either by mcID or as a whole list. The list
 * insert fans out into one single-item insert per message, each queued through its own
 * doAsyncDbCall, and passes isLastItem on as notifyOnComplete. That flag is true only for the
 * final element, while the same listener goes with every item. Clears, deletes and loads are
 * handed to doAsyncDbCall in the same way, with results delivered through listeners.
 */
package com.pritevan.storage.db.dao.inboxmessage.inboxmessage

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.storage.db.dao.BaseDBHelper
import app.inboxmessage.db.clearInboxTable
import app.inboxmessage.db.deleteInboxMessage
import app.inboxmessage.db.insertInboxMessage
import app.inboxmessage.db.loadInboxMessage
import app.inboxmessage.db.loadInboxMessages

internal class InboxMessageDBHelper : BaseDBHelper(), InboxMessageDao {

    override fun insert(
        inboxMessages: List<InboxMessage>,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // For a list of three messages, indices 0, 1 and 2 give isLastItem false, false and true;
        // an empty list queues nothing, so the listener is never passed on.
        inboxMessages.forEachIndexed { i, message ->
            insert(
                inboxMessage = message,
                onSaveRequestListener,
                isLastItem = i == inboxMessages.size - 1
            )
        }
    }

    override fun insert(
        inboxMessage: InboxMessage,
        onSaveRequestListener: (() -> Unit)?,
        isLastItem: Boolean
    ) {
        doAsyncDbCall {
            insertInboxMessage(
                dbHelper = this,
                message = inboxMessage,
                notifyOnComplete = isLastItem,
                onComplete = onSaveRequestListener
            )
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { clearInboxTable(this, onCompleteListener) }
    }

    override fun deleteInboxMessage(mcID: String, onSuccessDeleteListener: (() -> Unit)?) {
        doAsyncDbCall { deleteInboxMessage(this, mcID, onSuccessDeleteListener) }
    }

    override fun getInboxMessage(
        mcID: String,
        onInboxMessageListener: ((InboxMessage?) -> Unit)?
    ) {
        doAsyncDbCall { loadInboxMessage(this, mcID, onInboxMessageListener) }
    }

    override fun getInboxMessages(onInboxMessageListener: ((List<InboxMessage>) -> Unit)?) {
        // The listener is wrapped in a non-null lambda, so loadInboxMessages always gets a
        // callback; when onInboxMessageListener is null, the ?. simply skips delivery.
        doAsyncDbCall { loadInboxMessages(this) { onInboxMessageListener?.invoke(it) } }
    }

}
