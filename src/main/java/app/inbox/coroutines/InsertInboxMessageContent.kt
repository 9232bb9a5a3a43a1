/*
 * Writes one inbox message body into the inboxmessagecontent table, with the current time and its
 * byte size, then runs the optional callback on the main thread. The insert uses CONFLICT_REPLACE,
 * so a row that clashes on a unique key is replaced rather than failing the insert.
 */
package app.inbox.coroutines

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import com.pritevan.util.TimeUtils
import com.pritevan.util.getByteSize
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InsertInboxMessageContent(
    private val dbHelper: InboxMessageContentDBHelper,
    private val mcId: String,
    private val content: String,
    private val callback: (() -> Unit)?,
) {

    suspend fun invoke() {

        val dataBase = dbHelper.dataBase
        // With no database from the helper, nothing is written and the callback is never called.
        if (null != dataBase) {
            val values = ContentValues()
            values.put("MC_ID", mcId)
            values.put("INBOX_MESSAGE_CONTENT", content)
            values.put("TIME_IN_MILLIS", TimeUtils.getCurrentTime())
            values.put("SIZE", content.getByteSize())

            dataBase.writableDatabase.insertWithOnConflict(
                "inboxmessagecontent",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )

            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }
}
