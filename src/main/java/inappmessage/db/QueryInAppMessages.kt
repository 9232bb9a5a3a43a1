/*
 * Reads the newest inappmessage row by TIME_IN_MILLIS and rebuilds it as an InAppMessageData with
 * its margins and shown flag. It then passes the result to the optional callback on the main
 * dispatcher. The callback gets null when the table is empty, and it is never called when the
 * helper has no database, because the whole block sits inside let.
 */
package inappmessage.db

import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageMargin
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class QueryInAppMessages(
    private val dbHelper: InAppMessageDBHelper,
    private val callback: ((InAppMessageData?) -> Unit)?
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.let { db ->

            // Newest message first; only the first row is read
            val cursor = db.readableDatabase.rawQuery(
                "SELECT * FROM inappmessage " +
                        "ORDER BY TIME_IN_MILLIS DESC", null
            )

            var data: InAppMessageData? = null
            // moveToFirst is false for an empty result, so data stays null and the callback
            // receives null.
            if (cursor.moveToFirst()) {

                // Indexes are looked up by column name, so the column order of SELECT * does not
                // matter.
                val mcIdIndex = cursor.getColumnIndex("MC_ID")
                val htmlIndex = cursor.getColumnIndex("IN_APP_MESSAGE_HMTL")
                val typeIndex = cursor.getColumnIndex("IN_APP_MESSAGE_TYPE")
                val topIndex = cursor.getColumnIndex("TOP")
                val startIndex = cursor.getColumnIndex("START")
                val bottomIndex = cursor.getColumnIndex("BOTTOM")
                val endIndex = cursor.getColumnIndex("END")
                val expirationIndex = cursor.getColumnIndex("EXPIRATION_TIME")
                val timeIndex = cursor.getColumnIndex("TIME_IN_MILLIS")
                val shownIndex = cursor.getColumnIndex("IS_IN_APP_MESSAGE_SHOWN")

                // The constructor takes start, top, end, bottom, so each value must come from its
                // own named index rather than from the order the indexes were fetched in.
                val margin = InAppMessageMargin(
                    start = cursor.getInt(startIndex),
                    top = cursor.getInt(topIndex),
                    end = cursor.getInt(endIndex),
                    bottom = cursor.getInt(bottomIndex)
                )

                data = InAppMessageData(
                    mcID = cursor.getString(mcIdIndex),
                    html = cursor.getString(htmlIndex),
                    type = InAppMessageType.findKey(cursor.getString(typeIndex)),
                    margin = margin,
                    expirationTime = cursor.getString(expirationIndex),
                    timestamp = cursor.getLong(timeIndex)
                ).apply {
                    // The shown flag is stored as an integer: a stored 1 gives true, and 0 or any
                    // other value gives false.
                    val isShown = cursor.getInt(shownIndex)
                    isInAppMessageShown = isShown == 1
                }
            }

            // The cursor is closed before the callback runs on the main thread.
            cursor.close()

            withContext(Dispatchers.Main) {
                callback?.invoke(data)
            }
        }

    }
}
