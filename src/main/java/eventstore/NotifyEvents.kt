/*
 * Delivers the loaded event list to its callback on the main dispatcher, and the caller suspends
 * until the callback returns.
 */
package eventstore

import com.pritevan.feature.sendevent.model.EventRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyEvents(callback: ((MutableList<EventRequest>) -> Unit), events: MutableList<EventRequest>) {
    withContext(Dispatchers.Main) {
        callback(events)
    }
}
