package app.contacts.storage

import com.pritevan.storage.db.dao.setcontact.SetContactDBHelper

class SetContactClearer(
    private val dbHelper: SetContactDBHelper,
    private val onDone: (() -> Unit)?
) {

    suspend operator fun invoke() {
        // Without a database nothing is deleted, but onDone still runs.
        dbHelper.getDataBase()?.writableDatabase?.apply {
            delete("setcontact", null, null)
        }
        onDone?.invoke()
    }
}
