/*
 * Queries the contactlogout table for its PRIMARY_KEY column and keeps only the key from the last
 * row the cursor visits. It then hands that single request, or null, to the callback on the main
 * dispatcher.
 */
package contactlogout.coroutines

import android.database.sqlite.SQLiteDatabase
import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.dao.contactlogout.UnsetContactDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the saved unset contacts and passes the last one found to callback on the main dispatcher.
 */
internal suspend fun readUnsetContactsCoroutine(
    dbHelper: UnsetContactDBHelper,
    callback: (UnsetContactRequest?) -> Unit
) {
    // When dataBase is null nothing is queried and the callback is never called.
    dbHelper.dataBase?.let {
        val db: SQLiteDatabase = it.readableDatabase
        val columns = arrayOf("PRIMARY_KEY")
        val cursor = db.query(
            "contactlogout",
            columns,
            null,
            null,
            null,
            null,
            null
        )
        var contactRequest: UnsetContactRequest? = null
        // An empty table skips the loop, so the callback receives null; with three rows, the third
        // row's key is the one kept.
        if (cursor.moveToFirst()) {
            val primaryKeyIndex: Int = cursor.getColumnIndex("PRIMARY_KEY")
            do {
                val requestPrimaryKey = cursor.getString(primaryKeyIndex)
                contactRequest = UnsetContactRequest(
                    "",
                    requestPrimaryKey
                )
            } while (cursor.moveToNext())
        }
        // The cursor is closed before the callback on Main.
        cursor.close()
        withContext(Dispatchers.Main) {
            callback(contactRequest)
        }
    }
}
