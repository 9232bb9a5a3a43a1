/*
 * Sets IS_IN_APP_MESSAGE_SHOWN to 1 or 0 on the rows whose MC_ID matches, which QueryInAppMessages
 * reads back as the shown flag. It does nothing without a database.
 */
package inappmessage.db

import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDBHelper

internal class UpdateInAppMessageShown(
    private val dbHelper: InAppMessageDBHelper,
    private val shown: Boolean,
    private val messageId: String
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.let { db ->
            val query = "UPDATE inappmessage " +
                    "SET IS_IN_APP_MESSAGE_SHOWN=${if (shown) 1 else 0} " +
                    "WHERE MC_ID=?"
            // Only messageId is bound as a parameter, while the flag is written into the SQL text
            // as the literal 1 or 0.
            db.writableDatabase.execSQL(query, arrayOf<Any?>(messageId))
        }
    }
}
