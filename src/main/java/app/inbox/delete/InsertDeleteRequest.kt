/*
 * Queues a delete request by inserting its primary key and MC_ID as a row in the
 * deleteinboxmessage table, then runs the optional callback.
 */
package app.inbox.delete

import android.content.ContentValues
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDBHelper

internal class InsertDeleteRequest(
    private val helper: DeleteInboxMessageDBHelper,
    private val request: DeleteInboxMessageRequest,
    private val callback: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        // With a null dataBase nothing is inserted and the callback is not run.
        helper.dataBase?.let {
            val values = ContentValues().apply {
                put("PRIMARY_KEY", request.primaryKey)
                put("MC_ID", request.mcID)
            }
            it.writableDatabase.insert("deleteinboxmessage", null, values)
            callback?.invoke()
        }
    }
}
