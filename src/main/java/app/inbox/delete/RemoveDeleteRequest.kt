/*
 * Drops one queued inbox message delete request by row id, then notifies through
 * NotifyOnMainAfterDelete on the main thread.
 */
package app.inbox.delete

import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoveDeleteRequest(
    private val helper: DeleteInboxMessageDBHelper,
    private val id: Int,
    private val callback: (() -> Unit)?,
){
    suspend operator fun invoke() {
        // If dataBase is null, nothing is deleted and the callback never runs.
        helper.dataBase?.let {
            // An id with no matching row deletes nothing, yet the callback still runs.
            it.writableDatabase.delete("deleteinboxmessage", "_id=" + id, null)
            withContext(Dispatchers.Main) {
                // A new NotifyOnMainAfterDelete wraps callback and is invoked at once, inside the
                // main-thread context.
                NotifyOnMainAfterDelete(callback)()
            }
        }
    }
}
