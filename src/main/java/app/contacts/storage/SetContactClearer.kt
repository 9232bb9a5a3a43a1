/*
 * Deletes every row of setcontact when a database is available, then runs onDone, even when no
 * database exists.
 */
package app.contacts.storage

import com.pritevan.storage.db.dao.setcontact.SetContactDBHelper

internal class SetContactClearer(
    private val dbHelper: SetContactDBHelper,
    private val onDone: (() -> Unit)?
) {

    suspend operator fun invoke() {
        dbHelper.dataBase?.writableDatabase?.apply {
            delete("setcontact", null, null)
        }
        onDone?.invoke()
    }
}
