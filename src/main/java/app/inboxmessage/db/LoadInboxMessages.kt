/*
 * Reads the whole inbox table into InboxMessage objects and hands the list to a callback on the
 * main thread, the bulk counterpart of loadInboxMessage.
 */
package app.inboxmessage.db

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadInboxMessages(
    dbHelper: InboxMessageDBHelper,
    callback: (inboxMessages: List<InboxMessage>) -> Unit
) {
    // With no database on the helper, nothing is read and the callback is never called.
    dbHelper.dataBase?.let { dataBase ->
        val cursor = dataBase.readableDatabase
            .rawQuery("SELECT * FROM inboxmessage", null)
        // Filled in cursor order. With no ORDER BY, that order is whatever SQLite returns.
        val messages = mutableListOf<InboxMessage>()
        // An empty table skips the column lookups, and the callback still receives an empty list.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once, before the row loop, and reused for every row.
            val messageIdColumnIndex = cursor.getColumnIndex("MC_ID")
            val isReadColumnIndex = cursor.getColumnIndex("IS_READ")
            val sentAtColumnIndex = cursor.getColumnIndex("SENT_AT")
            val urlColumnIndex = cursor.getColumnIndex("URL")
            val urlExpireAtColumnIndex = cursor.getColumnIndex("URL_EXPIRE_AT")
            val previewDataColumnIndex = cursor.getColumnIndex("INBOX_PREVIEW_DATA")
            do {
                // Unlike loadInboxMessage, the id comes from the row itself, so MC_ID is read
                // here.
                val messageId = cursor.getString(messageIdColumnIndex)
                // IS_READ is stored as an integer, and any value above zero counts as read.
                val isRead = cursor.getInt(isReadColumnIndex) > 0
                val sentAt = cursor.getString(sentAtColumnIndex)
                // The URL fields are read without null checks and are set after construction with
                // whatever getString returned.
                val url = cursor.getString(urlColumnIndex)
                val urlExpireAt = cursor.getString(urlExpireAtColumnIndex)
                // Preview data is the only text value passed to the constructor without !!, so a
                // null INBOX_PREVIEW_DATA is accepted.
                val previewData = cursor.getString(previewDataColumnIndex)
                // MC_ID and SENT_AT must be non-null, because !! throws on null.
                messages.add(InboxMessage(messageId!!, isRead, sentAt!!, previewData).also {
                    it.url = url
                    it.urlExpireAt = urlExpireAt
                })
            } while (cursor.moveToNext())
        }
        // Closed after the loop and before the callback, so the callback never receives an open
        // cursor.
        cursor.close()
        // The query runs on the caller's dispatcher, and only the callback is switched to Main.
        withContext(Dispatchers.Main) {
            // messages is handed over as built, without a copy.
            callback(messages)
        }
    }
}
