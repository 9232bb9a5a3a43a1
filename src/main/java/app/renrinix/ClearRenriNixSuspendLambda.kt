package app.renrinix

import com.pritevan.storage.db.dao.renrinix.RenriNixDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun clearRenriNix(helper: RenriNixDBHelper, callback: (() -> Unit)?) {
    helper.dataBase?.writableDatabase?.let {
        it.delete("contactcartitems", null, null)
    }
    // The callback runs on the main thread even when no database was available to clear.
    withContext(Dispatchers.Main) {
        callback?.invoke()
    }
}
