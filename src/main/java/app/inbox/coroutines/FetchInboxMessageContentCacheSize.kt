/*
 * Sums the SIZE column over all inboxmessagecontent rows and passes the total to the optional
 * callback on the main dispatcher.
 */
package app.inbox.coroutines

import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchInboxMessageContentCacheSize(
    inboxMessageContentDBHelper: InboxMessageContentDBHelper,
    callback: ((Int) -> Unit)?
) {
    var cacheSize = 0
    // When dataBase is null, the callback is skipped entirely.
    inboxMessageContentDBHelper.dataBase?.let { db ->
        val query =
            "SELECT SUM(SIZE) as CACHE_SIZE FROM inboxmessagecontent"
        db.readableDatabase.rawQuery(query, null).apply {
            // An aggregate with no GROUP BY always returns one row, so moveToFirst succeeds even
            // when the table is empty.
            if (this.moveToFirst()) {
                cacheSize = this.getInt(getColumnIndex("CACHE_SIZE"))
            }
            this.close()
        }


        withContext(Dispatchers.Main) {
            callback?.invoke(cacheSize)
        }
    }
}
