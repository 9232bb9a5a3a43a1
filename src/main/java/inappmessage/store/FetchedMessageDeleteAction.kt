package inappmessage.store

import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchedMessageDeleteAction(
    private val fetchHelper: FetchInAppMessageDBHelper,
    private val rowId: Int,
    private val callback: (() -> Unit)?
) {
    /**
     * Removes message with the corresponding message id from the database.
     *
     * @param rowId Message id in the local message database (this is not the in-app message
     * MC_ID).
     */
    suspend operator fun invoke() {
        // The callback is never invoked when getDataBase() returns null.
        fetchHelper.dataBase?.let {
            it.writableDatabase.delete(
                "fetchinappmessage",
                "_id=$rowId",
                null
            )
            withContext(Dispatchers.Main) { callback?.invoke() }
        }
    }
}
