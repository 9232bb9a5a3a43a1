/*
 * Empties the queue of inbox message delete requests, then notifies through NotifyOnMain on the
 * main thread.
 */
package app.inbox.delete

import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClearDeleteRequests(
    private val helper: DeleteInboxMessageDBHelper,
    private val callback: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        // A null where-clause removes every queued row.
        helper.dataBase?.writableDatabase?.delete("deleteinboxmessage", null, null)
        // Reached even when dataBase is null, so the callback always runs.
        withContext(Dispatchers.Main) {
            // A NotifyOnMain is built around callback and invoked at once, inside the main-thread
            // context.
            NotifyOnMain(callback)()
        }
    }
}
