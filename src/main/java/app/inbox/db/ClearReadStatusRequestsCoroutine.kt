/*
 * Wraps a full wipe of the queued read-status updates in a class whose invoke the caller suspends
 * on.
 */
package app.inbox.db

import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes all records from the updateinboxmessagereadstatus table.
 */
internal class ClearReadStatusRequestsCoroutine(
    private val dbHelper: UpdateInboxMessageReadStatusDBHelper,
    private val callback: (() -> Unit)?,
) {

    suspend fun invoke() {

        // dataBase is read once into a local so that the null check smart-casts it for the delete.
        val dataBase = dbHelper.dataBase
        // With no database, nothing is deleted and the callback never fires.
        if (null != dataBase) {
            // A null where clause deletes every row.
            dataBase.writableDatabase.delete("updateinboxmessagereadstatus", null, null)

            // Callback runs on the main thread.
            withContext(Dispatchers.Main) {
                // A null callback is skipped, but the switch to Main still happens.
                callback?.invoke()
            }
        }
    }
}
