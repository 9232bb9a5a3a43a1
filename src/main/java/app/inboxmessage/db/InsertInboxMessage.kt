/*
 * Maps an InboxMessage onto one row of the inbox table and writes it, and lets the caller choose
 * whether completion is signalled.
 */
package app.inboxmessage.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun insertInboxMessage(
    dbHelper: InboxMessageDBHelper,
    message: InboxMessage,
    notifyOnComplete: Boolean,
    onComplete: (() -> Unit)?
) {
    // With no database on the helper, nothing is written and onComplete is not called.
    dbHelper.dataBase?.let { dataBase ->
        val contentValues = ContentValues()
        // MC_ID is the value loadInboxMessage and deleteInboxMessage match on, so it identifies
        // the row.
        contentValues.put("MC_ID", message.mcID)
        // IS_READ is put as a Boolean. The loaders read it back with getInt and treat any value
        // above zero as read.
        contentValues.put("IS_READ", message.isRead)
        contentValues.put("SENT_AT", message.sentAt)
        contentValues.put("URL", message.url)
        contentValues.put("URL_EXPIRE_AT", message.urlExpireAt)
        // These column names must match the ones the loaders look up with getColumnIndex.
        contentValues.put("INBOX_PREVIEW_DATA", message.previewData)
        // With CONFLICT_REPLACE, a row that clashes with a unique constraint is replaced, so
        // inserting the same message again overwrites it.
        dataBase.writableDatabase.insertWithOnConflict(
            "inboxmessage",
            null,
            contentValues,
            SQLiteDatabase.CONFLICT_REPLACE
        )
        // onComplete runs on Main only when notifyOnComplete is true, and a null onComplete is
        // skipped.
        if (notifyOnComplete) {
            withContext(Dispatchers.Main) {
                onComplete?.invoke()
            }
        }
    }
}
