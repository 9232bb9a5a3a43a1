/*
 * Passes the event limit to the event database, and does nothing when no database is available.
 */
package eventstore

import com.pritevan.storage.db.dao.event.EventDBHelper

internal class EventLimitUpdateAction(
    private val dbHelper: EventDBHelper,
    private val eventLimit: Int,
) {
    suspend operator fun invoke() {
        dbHelper.dataBase?.updateEventLimit(eventLimit)
    }
}
