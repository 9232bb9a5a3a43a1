/*
 * Reads the INBOX_MESSAGE_CONTENT string for one MC_ID and passes it to the optional callback on
 * the main dispatcher, or passes null when no row matches.
 */
package app.inbox.coroutines

import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchInboxMessageContentById(
    inboxMessageContentDBHelper: InboxMessageContentDBHelper,
    id: String,
    callback: ((String?) -> Unit)?
) {
    var result: String? = null
    // When dataBase is null, the callback is never invoked.
    inboxMessageContentDBHelper.dataBase?.let { db ->
        val query =
            "SELECT * FROM inboxmessagecontent WHERE MC_ID = ? LIMIT 1"
        db.readableDatabase.rawQuery(query, arrayOf(id)).apply {
            if (this.moveToFirst()) {
                val messageContentIndex = this.getColumnIndex("INBOX_MESSAGE_CONTENT")

                // LIMIT 1 means this loop reads a single row.
                do {
                    result = this.getString(messageContentIndex)
                } while (this.moveToNext())
            }
            // The cursor is closed before switching dispatchers, so it is released before the
            // callback runs.
            this.close()
        }

        withContext(Dispatchers.Main) {
            callback?.invoke(result)
        }
    }
}
