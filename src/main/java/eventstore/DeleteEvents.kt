/*
 * Deletes each given event's row from the events table by its row id, then calls block.
 */
package eventstore

import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.dao.event.EventDBHelper

internal suspend fun deleteEvents(events: List<EventRequest>, block: () -> Unit, dbHelper: EventDBHelper) {
    events.forEach { event ->
        if (event.id != -1) {
            dbHelper.dataBase?.writableDatabase?.delete("events", "_id=" + event.id, null)
        }
    }

    // Unlike the other helpers, block runs on the caller's context and is not switched to Main.
    block()
}
