/*
 * Deletes the inappmessage rows whose MC_ID equals the given message id, and does nothing when the
 * helper has no database.
 */
package inappmessage.db

import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDBHelper

internal class DeleteInAppMessage(
    private val dbHelper: InAppMessageDBHelper,
    private val messageId: String
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.writableDatabase?.delete(
            "inappmessage",
            "MC_ID =?",
            Array(size = 1) { messageId }
        )
    }
}
