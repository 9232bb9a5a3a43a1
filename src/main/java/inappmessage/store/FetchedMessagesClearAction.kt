/*
 * Deletes every row of the fetched in-app message table, then runs the callback on the main
 * thread.
 */
package inappmessage.store

import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchedMessagesClearAction(
    private val fetchHelper: FetchInAppMessageDBHelper,
    private val callback: (() -> Unit)?
) {
    /**
     * Removes all messages from the database.
     */
    suspend operator fun invoke() {
        fetchHelper.dataBase?.writableDatabase?.run {
            delete("fetchinappmessage", null, null)
        }
        // The callback runs even when no database is available, although the delete does not.
        withContext(Dispatchers.Main) { callback?.invoke() }
    }
}
