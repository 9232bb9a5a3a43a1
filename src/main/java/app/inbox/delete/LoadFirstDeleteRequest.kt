/*
 * Reads the oldest queued delete request, the row with the lowest _id, from deleteinboxmessage and
 * hands it with its id to the callback on the main dispatcher. An empty table gives null and -1; a
 * null dataBase skips the callback entirely.
 */
package app.inbox.delete

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadFirstDeleteRequest(
    private val helper: DeleteInboxMessageDBHelper,
    private val action: ((DeleteInboxMessageRequest?, Int) -> Unit)?,
) {
    suspend operator fun invoke() {
        helper.dataBase?.let {
            val cursor = it.readableDatabase.rawQuery(
                "SELECT * FROM deleteinboxmessage ORDER BY _id ASC LIMIT 1",
                null,
            )
            var result: DeleteInboxMessageRequest? = null
            var requestId = -1
            if (cursor.moveToFirst()) {
                val idColumnIndex = cursor.getColumnIndex("_id")
                val primaryKeyColumnIndex = cursor.getColumnIndex("PRIMARY_KEY")
                val messageColumnIndex = cursor.getColumnIndex("MC_ID")
                // LIMIT 1 makes this loop run at most once, so result holds only the oldest row.
                do {
                    requestId = cursor.getInt(idColumnIndex)
                    val primaryKey = cursor.getString(primaryKeyColumnIndex)
                    // InsertDeleteRequest writes only PRIMARY_KEY and MC_ID, so no device id is
                    // read back.
                    val deviceId = ""
                    val messageID = cursor.getString(messageColumnIndex)
                    result = DeleteInboxMessageRequest(
                        primaryKey,
                        deviceId,
                        messageID,
                    )
                } while (cursor.moveToNext())
            }
            // Closed before switching to Main so the cursor is not held across the suspension.
            cursor.close()
            withContext(Dispatchers.Main) {
                InvokeWithResultOnMain(action, result, requestId)()
            }
        }
    }
}
