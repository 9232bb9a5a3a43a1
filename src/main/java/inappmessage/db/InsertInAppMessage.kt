/*
 * Writes one in-app message as a new inappmessage row. It copies the message's id, HTML, type,
 * four margins, expiration time and timestamp into matching columns, and does nothing when the
 * helper has no database.
 */
package inappmessage.db

import android.content.ContentValues
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDBHelper

internal class InsertInAppMessage(
    private val dbHelper: InAppMessageDBHelper,
    private val message: InAppMessageData
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.let { db ->
            val values = ContentValues()
            values.put("MC_ID", message.mcID)
            values.put("IN_APP_MESSAGE_HMTL", message.html)
            // Stores the type's string form, which QueryInAppMessages turns back into a type with
            // InAppMessageType.findKey.
            values.put("IN_APP_MESSAGE_TYPE", message.type.type)
            values.put("START", message.margin.start)
            values.put("TOP", message.margin.top)
            values.put("END", message.margin.end)
            values.put("BOTTOM", message.margin.bottom)
            values.put("EXPIRATION_TIME", message.expirationTime)
            values.put("TIME_IN_MILLIS", message.timestamp)
            // IS_IN_APP_MESSAGE_SHOWN is not put here, so a new row gets the table's default for
            // that column, and the row id returned by insert is ignored.
            db.writableDatabase.insert("inappmessage", null, values)
        }
    }

}
