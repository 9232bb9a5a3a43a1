/*
 * Empties the inappmessage table, then calls the optional completion callback on the main
 * dispatcher.
 */
package inappmessage.db

import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClearInAppMessages(
    private val dbHelper: InAppMessageDBHelper,
    private val onDone: (() -> Unit)?
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.let { db ->
            db.writableDatabase.delete(
                "inappmessage", null, null
            )
        }
        // This runs outside the let block, so the callback fires even when dataBase is null and no
        // rows were deleted.
        withContext(Dispatchers.Main) {
            onDone?.invoke()
        }
    }
}
