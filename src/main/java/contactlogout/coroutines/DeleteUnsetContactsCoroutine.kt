package contactlogout.coroutines

import com.pritevan.storage.db.dao.contactlogout.UnsetContactDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine mechanism to wrap DBHelper logic to delete all saved unset contacts.
 * onComplete is called on the main dispatcher.
 */
internal suspend fun deleteUnsetContactsCoroutine(
    dbHelper: UnsetContactDBHelper,
    onComplete: (() -> Unit)?
) {
    // A null where clause deletes every row; with no database nothing is deleted.
    dbHelper.dataBase?.writableDatabase?.delete("contactlogout", null, null)
    // onComplete still runs on Main in either case.
    withContext(Dispatchers.Main) {
        onComplete?.invoke()
    }
}
