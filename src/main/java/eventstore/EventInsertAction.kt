/*
 * Writes one event request as a row of the events table. Nullable fields are added only when
 * present, so their columns stay unset, and properties are stored as a JSON string.
 */
package eventstore

import android.content.ContentValues
import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.dao.event.EventDBHelper
import com.pritevan.util.JsonUtils

internal class EventInsertAction(
    private val dbHelper: EventDBHelper,
    private val eventRequest: EventRequest,
    private val onComplete: (() -> Unit)?
) {

    suspend operator fun invoke() {
        // A null dataBase skips both the insert and onComplete, so the completion callback gets no
        // signal in that case.
        dbHelper.dataBase?.let {
            eventRequest.apply {
                val values = ContentValues().apply {
                    put("TIMESTAMP", timestamp)
                    put("EVENT_NAME", eventName)
                    longitude?.let { put("LONGITUDE", it) }
                    latitude?.let { put("LATITUDE", it) }
                    properties?.let { put("PROPERTIES", JsonUtils.getJsonFromPropertyValueMap(it).toString()) }
                    mcID?.let { put("MC_ID", it) }
                }
                it.writableDatabase.insert("events", null, values)
                onComplete?.invoke()
            }
        }
    }
}
