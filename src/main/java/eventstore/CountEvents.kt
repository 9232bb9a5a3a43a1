/*
 * Counts the rows of the events table and reports the number on the main thread.
 */
package eventstore

import android.database.DatabaseUtils

import com.pritevan.storage.db.dao.event.EventDBHelper

internal suspend fun countEvents(dbHelper: EventDBHelper, callback: ((Long) -> Unit)) {
    // If dataBase is null, the callback is never called.
    dbHelper.dataBase?.let { dataBase ->
        val count = DatabaseUtils.queryNumEntries(dataBase.readableDatabase, "events")
        notifyEventCount(callback, count)
    }
}
