/*
 * Reads pending read-status update requests from the updateinboxmessagereadstatus table and hands
 * them as one list to a callback on the main thread. The caller picks either the rows with no
 * primary key or the rows that have one. Each row's comma-separated id columns are split back into
 * lists, and the row's _id is copied onto the request. When the helper has no database, nothing is
 * read and the callback is not called.
 */
package app.inbox.db

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadReadStatusRequests(
    helper: UpdateInboxMessageReadStatusDBHelper,
    isAnonymousContact: Boolean,
    callback: (List<UpdateInboxMessageReadStatusRequest>) -> Unit
) {
    helper.apply {
        dataBase?.let { myDB ->
            // Anonymous contacts pick rows without a primary key, others the rows that have one
            val where = if (isAnonymousContact) {
                " WHERE PRIMARY_KEY IS NULL OR PRIMARY_KEY = ''"
            } else {
                " WHERE NOT PRIMARY_KEY IS NULL AND PRIMARY_KEY != ''"
            }
            // The where clause begins with a space so that it joins directly onto the table name,
            // and it has no placeholders, so no selection arguments are passed.
            val c = myDB.readableDatabase.rawQuery("SELECT * FROM updateinboxmessagereadstatus$where", null)
            val data = ArrayList<UpdateInboxMessageReadStatusRequest>()
            // An empty result skips the loop, and the callback still receives an empty list.
            if (c.moveToFirst()) {
                val idColumnIndex = c.getColumnIndex("_id")
                val primaryKeyColumnIndex = c.getColumnIndex("PRIMARY_KEY")
                val markAsReadIdsColumnIndex = c.getColumnIndex("MARK_AS_READ_IDS")
                val markAsUnreadIdsColumnIndex = c.getColumnIndex("MARK_AS_UNREAD_IDS")
                do {
                    val updateInboxMessageReadStatusRequest = UpdateInboxMessageReadStatusRequest(
                        primaryKey = c.getString(primaryKeyColumnIndex) ?: "",
                        "",
                        readInboxMessagesIds = c.getString(markAsReadIdsColumnIndex)?.split(',')?.map{ it.trim() },
                        unreadInboxMessagesIds = c.getString(markAsUnreadIdsColumnIndex)?.split(',')?.map{ it.trim() }
                    ).apply {
                        this.id = c.getInt(idColumnIndex)
                    }
                    data.add(updateInboxMessageReadStatusRequest)
                } while (c.moveToNext())
            }
            // Every row has been copied into data, so the cursor is closed before the callback.
            c.close()
            // The query runs on the caller's dispatcher, and only the callback is moved to the
            // main thread.
            withContext(Dispatchers.Main) {
                callback(data)
            }
        }
    }
}
