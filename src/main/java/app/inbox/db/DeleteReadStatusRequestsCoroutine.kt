/*
 * Removes the queued read-status rows whose _id is in the given list, then runs the optional
 * callback.
 */
package app.inbox.db

import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDBHelper

internal class DeleteReadStatusRequestsCoroutine(
    private val dbHelper: UpdateInboxMessageReadStatusDBHelper,
    private val ids: List<Number>,
    private val callback: (() -> Unit)?,
) {

    suspend fun invoke() {

        // With a null database nothing is deleted and the callback is not called.
        val dataBase = dbHelper.dataBase
        if (null != dataBase) {

            // The writable handle is fetched once and reused for the delete.
            val writableDB = dataBase.writableDatabase

            // One "?" placeholder per id; an empty list gives "IN ()", which deletes nothing
            val placeholders = ids.joinToString(", ") { "?" }
            // Ids compare as text: for [4, 9, 12], placeholders is "?, ?, ?".
            val selection = "CAST(_id AS TEXT) IN ($placeholders)"
            // toInt() drops fractions, so 7.9 matches row "7".
            val selectionArgs = ids.map { it.toInt().toString() }.toTypedArray()

            // Rows whose id matches none of the arguments are left in place, and the count of
            // deleted rows is not used.
            writableDB.delete("updateinboxmessagereadstatus", selection, selectionArgs)
            // Runs on the caller's dispatcher, not the main thread.
            callback?.invoke()
        }
    }
}
