/*
 * Reads the most recently stored fetched in-app message, ordered by TIME_IN_MILLIS, and hands its
 * properties and row id to the callback on the main thread. When the table is empty, the callback
 * gets null and -1. When no database is available, the callback is not called.
 */
package inappmessage.store

import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LatestInAppMessageFetchAction(
    private val fetchHelper: FetchInAppMessageDBHelper,
    private val callback: ((InAppMessageProperties?, Int) -> Unit)?
) {
    suspend operator fun invoke() {
        fetchHelper.dataBase?.let { db ->
            var messageProperties: InAppMessageProperties? = null
            var rowId = -1
            // LIMIT 1 returns at most one row, so the loop below runs at most once.
            val query = "SELECT * FROM fetchinappmessage ORDER BY TIME_IN_MILLIS DESC LIMIT 1"
            val cursor = db.readableDatabase.rawQuery(query, null)
            if (cursor.moveToFirst()) {
                // The _id value is the local row id, the same key FetchedMessageDeleteAction
                // deletes by, and not the MC_ID.
                val dbIdIndex = cursor.getColumnIndex("_id")
                val mcIdIndex = cursor.getColumnIndex("MC_ID")
                val messageTypeIndex = cursor.getColumnIndex("IN_APP_MESSAGE_TYPE")
                val messageExpirationTimeIndex = cursor.getColumnIndex("EXPIRATION_TIME")
                val timeInMillisIndex = cursor.getColumnIndex("TIME_IN_MILLIS")
                val urlIndex = cursor.getColumnIndex("URL")
                val urlExpireAtMillisIndex =
                    cursor.getColumnIndex("URL_EXPIRE_AT")

                do {
                    rowId = cursor.getInt(dbIdIndex)
                    val messageMcId = cursor.getString(mcIdIndex)
                    val messageTypeKey = cursor.getString(messageTypeIndex)
                    // The expiration time and the URL expiry are kept as their stored strings.
                    // Only TIME_IN_MILLIS is read as a number.
                    messageProperties = InAppMessageProperties(
                        messageMcId,
                        InAppMessageType.findKey(messageTypeKey),
                        cursor.getString(messageExpirationTimeIndex),
                        cursor.getLong(timeInMillisIndex),
                        cursor.getString(urlIndex),
                        cursor.getString(urlExpireAtMillisIndex)
                    )
                } while (cursor.moveToNext())
            }
            // The cursor is closed before the main-thread callback.
            cursor.close()
            withContext(Dispatchers.Main) { callback?.invoke(messageProperties, rowId) }
        }
    }
}
