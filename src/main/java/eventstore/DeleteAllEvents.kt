/*
 * Empties the events table, then runs the optional block on the main thread.
 */
package eventstore

import com.pritevan.storage.db.dao.event.EventDBHelper

internal suspend fun deleteAllEvents(dbHelper: EventDBHelper, block: (() -> Unit)?) {
    dbHelper.dataBase?.writableDatabase?.let { writableDatabase ->
        writableDatabase.delete("events", null, null)
    }
    // This runs even when dataBase or its writable database is null.
    runCallback(block)
}
