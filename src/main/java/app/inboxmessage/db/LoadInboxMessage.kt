/*
 * Fetches one stored inbox message by its MC_ID and rebuilds the InboxMessage from the read flag,
 * the sent time and the preview data, with the URL fields set after construction.
 */
package app.inboxmessage.db

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads a single [InboxMessage] by [messageId] and invokes [callback] on the main thread with
 *  the result, or null if the message was not found. */
internal suspend fun loadInboxMessage(
    helper: InboxMessageDBHelper,
    messageId: String,
    callback: ((InboxMessage?) -> Unit)?
) {
    // Declared outside the database block so that it is still null for the callback when no row
    // matches.
    var message: InboxMessage? = null
    // If dataBase is null, the callback is never invoked, not even with null.
    helper.dataBase?.let { db ->
        val cursor = db.readableDatabase.rawQuery(
            "SELECT * FROM inboxmessage WHERE MC_ID = ? LIMIT 1",
            arrayOf(messageId)
        )

        // When no row matches, message stays null, and the callback receives that null.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up on the first row. MC_ID is not read because messageId
            // is already known.
            val indexMessageRead = cursor.getColumnIndex("IS_READ")
            val indexSentAt = cursor.getColumnIndex("SENT_AT")
            val indexMessageUrl = cursor.getColumnIndex("URL")
            val indexUrlExpiry = cursor.getColumnIndex("URL_EXPIRE_AT")
            val indexPreviewData = cursor.getColumnIndex("INBOX_PREVIEW_DATA")
            // Because of LIMIT 1, this loop runs at most once; any further row would overwrite
            // message.
            do {
                // IS_READ is stored as an integer, so 1 gives true and 0 gives false.
                val isRead = cursor.getInt(indexMessageRead) > 0
                val sentAt = cursor.getString(indexSentAt)
                val url = cursor.getString(indexMessageUrl)
                val urlExpireAt = cursor.getString(indexUrlExpiry)
                // previewData is passed as read, so a null INBOX_PREVIEW_DATA reaches the
                // constructor unchanged.
                val previewData = cursor.getString(indexPreviewData)

                // sentAt!! throws if the SENT_AT column holds null.
                message = InboxMessage(
                    messageId,
                    isRead,
                    sentAt!!,
                    previewData
                )
                // url and urlExpireAt are not constructor arguments, so they are assigned
                // afterwards with whatever getString returned.
                message?.url = url
                message?.urlExpireAt = urlExpireAt
            } while (cursor.moveToNext())
        }
        cursor.close()
        // The cursor is closed before the switch to the main thread for the callback.
        withContext(Dispatchers.Main) { callback?.invoke(message) }
    }
}
