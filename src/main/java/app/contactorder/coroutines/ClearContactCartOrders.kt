/*
 * Wipes both stored order tables, the orders and their cart items, then runs the callback through
 * runActionCoroutine on the main thread.
 */
package app.contactorder.coroutines

import com.pritevan.storage.db.dao.contactorder.ContactOrderDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearContactCartOrders(
    dbHelper: ContactOrderDBHelper,
    callback: (() -> Unit)?
) {
    // With a null dataBase nothing is deleted and callback is not run.
    dbHelper.dataBase?.let { dataBase ->
        dataBase.writableDatabase.delete("contactcartorder", null,null)
        // Item rows are cleared as well, so neither table is left partly filled.
        dataBase.writableDatabase.delete("contactordercartitems", null,null)
        withContext(Dispatchers.Main) {
            runActionCoroutine(callback)
        }
    }
}
