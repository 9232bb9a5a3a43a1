/*
 * A single statement wipes the stored inbox, and the completion step never depends on whether the
 * wipe ran.
 */
package app.inboxmessage.db

import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Deletes all rows of the inbox message table, then invokes [callback] on the main thread. */
internal suspend fun clearInboxTable(
    helper: InboxMessageDBHelper,
    callback: (() -> Unit)?
) {
    // If dataBase is null, the delete is skipped without notice, but the callback below still
    // runs.
    helper.dataBase
        ?.writableDatabase
        ?.delete("inboxmessage", null, null)
    // withContext waits for its block, so this function returns only after callback has run.
    withContext(Dispatchers.Main) { callback?.invoke() }
}
