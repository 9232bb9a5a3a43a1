/*
 * Reads every row of the events table into EventRequest objects and delivers the list to the
 * callback on the main thread. Column indexes are looked up once, before the row loop. Each row's
 * _id is copied onto the request's id, which deleteEvents then uses to remove that row. If
 * dataBase is null, nothing is read and the callback never runs.
 */
package eventstore

import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.dao.event.EventDBHelper
import com.pritevan.util.JsonUtils
import com.pritevan.util.nullable

internal suspend fun loadEvents(dbHelper: EventDBHelper, callback: (MutableList<EventRequest>) -> Unit) {
    dbHelper.dataBase?.let { dataBase ->
        val readableDatabase = dataBase.readableDatabase
        val columnsToReturn = arrayOf(
            "_id",
            "TIMESTAMP",
            "EVENT_NAME",
            "LONGITUDE",
            "LATITUDE",
            "PROPERTIES",
            "MC_ID"
        )

        // With no selection, ordering or limit, the whole table is loaded in one query.
        val cursor = readableDatabase.query("events", columnsToReturn, null, null, null, null, null)
        val events: MutableList<EventRequest> = mutableListOf()

        cursor.let { notNullCursor ->
            if (cursor.moveToFirst()) {
                val idIndex = notNullCursor.getColumnIndex("_id")
                val timestampIndex = notNullCursor.getColumnIndex("TIMESTAMP")
                val eventNameIndex = notNullCursor.getColumnIndex("EVENT_NAME")
                val longitudeIndex = notNullCursor.getColumnIndex("LONGITUDE")
                val latitudeIndex = notNullCursor.getColumnIndex("LATITUDE")
                val propertiesIndex = notNullCursor.getColumnIndex("PROPERTIES")
                val mcIdIndex = notNullCursor.getColumnIndex("MC_ID")

                do {
                    // The first two arguments are left empty, the coordinates go through
                    // nullable(), and the PROPERTIES JSON is turned into a property map.
                    val eventRequest = EventRequest(
                        "",
                        "",
                        notNullCursor.getString(timestampIndex),
                        notNullCursor.getString(eventNameIndex),
                        notNullCursor.getDouble(longitudeIndex).nullable(),
                        notNullCursor.getDouble(latitudeIndex).nullable(),
                        JsonUtils.getPropertyMapFromJson(notNullCursor.getString(propertiesIndex)),
                        notNullCursor.getString(mcIdIndex)
                    )

                    // id is set after construction, which ties the request to its row for later
                    // deletion.
                    eventRequest.id = notNullCursor.getInt(idIndex)

                    events.add(eventRequest)

                } while (cursor.moveToNext())
            }
        }

        // An empty table still delivers an empty list. The cursor closes before the callback on
        // Main.
        cursor.close()

        notifyEvents(callback, events)
    }
}
