/*
 * Lists each cached content's MC_ID and SIZE as InboxMessageContentMetadata, oldest TIME_IN_MILLIS
 * first, and passes the list to the optional callback on the main dispatcher.
 */
package app.inbox.coroutines

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchInboxMessageContentMetadataList(
    inboxMessageContentDBHelper: InboxMessageContentDBHelper,
    callback: ((List<InboxMessageContentMetadata>?) -> Unit)?
) {
    // Stays null rather than empty when the query returns no rows, so in that case the callback
    // receives null.
    var result: MutableList<InboxMessageContentMetadata>? = null
    // When dataBase is null, the callback is never called.
    inboxMessageContentDBHelper.dataBase?.let { db ->
        val query =
            "SELECT MC_ID, SIZE " +
                    "FROM inboxmessagecontent " +
                    "WHERE MC_ID <> 'null'" +
                    "ORDER BY TIME_IN_MILLIS ASC"
        db.readableDatabase.rawQuery(query, null).apply {
            if (this.moveToFirst()) {
                result = mutableListOf()
                val mcIdIndex = getColumnIndex("MC_ID")
                val sizeIndex = getColumnIndex("SIZE")
                do {
                    val cachedContentMetadata = InboxMessageContentMetadata(
                        getString(mcIdIndex),
                        getInt(sizeIndex)
                    )

                    result!!.add(cachedContentMetadata)
                } while (this.moveToNext())
            }
            this.close()
        }

        withContext(Dispatchers.Main) {
            callback?.invoke(result)
        }
    }
}
