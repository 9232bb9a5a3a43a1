package app.inboxmessage.db

import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes the inbox message row identified by [messageId], then invokes [callback] on the
 *  main thread. */
internal suspend fun deleteInboxMessage(
    helper: InboxMessageDBHelper,
    messageId: String,
    callback: (() -> Unit)?
) {
    // Unlike clearInboxTable, a null dataBase skips the callback too, so the caller gets no
    // completion signal.
    helper.dataBase?.let { db ->
        db.writableDatabase.delete(
            "inboxmessage",
            "MC_ID = ?",
            arrayOf(messageId)
        )
        // This runs even when no row matched messageId.
        withContext(Dispatchers.Main) { callback?.invoke() }
    }
}
