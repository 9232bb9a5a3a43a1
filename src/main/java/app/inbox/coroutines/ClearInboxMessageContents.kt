/*
 * Wipes every row of inboxmessagecontent, because a null where clause matches all rows, then runs
 * the optional callback on the main dispatcher, even when dataBase is null.
 */
package app.inbox.coroutines

import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearInboxMessageContents(
    inboxMessageContentDBHelper: InboxMessageContentDBHelper,
    callback: (() -> Unit)?
) {
    inboxMessageContentDBHelper.dataBase?.writableDatabase?.delete(
        "inboxmessagecontent",
        null,
        null
    )
    withContext(Dispatchers.Main) {
        callback?.invoke()
    }
}
