/*
 * Empties the contact cart table, then notifies the caller on the main thread.
 */
package app.contactcart

import com.pritevan.storage.db.dao.contactcart.ContactCartDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearContactCart(helper: ContactCartDBHelper, callback: (() -> Unit)?) {
    // A null helper database or a null writable database skips the delete without notice.
    helper.dataBase?.writableDatabase?.let {
        it.delete("contactcartitems", null, null)
    }
    // The callback runs on the main thread even when no database was available to clear.
    withContext(Dispatchers.Main) {
        callback?.invoke()
    }
}
