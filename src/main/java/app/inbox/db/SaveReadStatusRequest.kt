/*
 * Stores one read-status request as a new row of updateinboxmessagereadstatus, joining each id
 * list into a single text column. The optional callback then runs in the calling coroutine's
 * context with no switch to the main thread. When the helper has no database, nothing is inserted
 * and the callback is not called.
 */
package app.inbox.db

import android.content.ContentValues
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDBHelper

internal suspend fun saveReadStatusRequest(
    helper: UpdateInboxMessageReadStatusDBHelper,
    readStatusRequest: UpdateInboxMessageReadStatusRequest,
    callback: (() -> Unit)?
) {
    helper.apply {
        dataBase?.let { myDB ->
            val values = ContentValues()
            values.put(
                "PRIMARY_KEY",
                readStatusRequest.primaryKey
            )
            // joinToString uses its default ", " separator, so ["a", "b"] is stored as "a, b",
            // which the loader's split and trim turn back into the list; a null list leaves the
            // column unset.
            readStatusRequest.readInboxMessagesIds?.apply {
                values.put(
                    "MARK_AS_READ_IDS",
                    this.joinToString { it }
                )
            }
            readStatusRequest.unreadInboxMessagesIds?.apply {
                values.put(
                    "MARK_AS_UNREAD_IDS",
                    this.joinToString { it }
                )
            }
            myDB.writableDatabase.insert(
                "updateinboxmessagereadstatus",
                null,
                values
            )
            callback?.invoke()
        }
    }
}
