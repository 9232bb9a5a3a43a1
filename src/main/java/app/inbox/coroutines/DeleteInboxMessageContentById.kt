/*
 * Deletes the inboxmessagecontent rows whose MC_ID matches id, which is bound as an argument, then
 * calls the optional callback on the main dispatcher.
 */
package app.inbox.coroutines

import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deleteInboxMessageContentById(
    inboxMessageContentDBHelper: InboxMessageContentDBHelper,
    id: String,
    callback: (() -> Unit)?
) {
    // When dataBase is null, nothing is deleted and the callback never runs.
    inboxMessageContentDBHelper.dataBase?.let { db ->
        db.writableDatabase
            .delete(
                "inboxmessagecontent",
                "MC_ID=?",
                arrayOf(id)
            )

        withContext(Dispatchers.Main) {
            callback?.invoke()
        }
    }
}
