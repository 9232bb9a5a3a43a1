/*
 * Implements EventDao by wrapping each operation in a doAsyncDbCall block that passes this to an
 * eventstore routine, either a top-level function or an action object that is built and then
 * invoked. No method returns data: completion, counts and loaded events reach callers only through
 * the listener they pass in. The class declares no fields of its own.
 */
package com.pritevan.storage.db.dao.event

import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import eventstore.EventInsertAction
import eventstore.EventLimitUpdateAction
import eventstore.countEvents
import eventstore.deleteAllEvents
import eventstore.loadEvents

/**
 * Every call goes through doAsyncDbCall with this helper as dbHelper. Callers get results only
 * through the listener arguments, never as return values.
 */
internal class EventDBHelper : BaseDBHelper(), EventDao {
    override fun insert(eventRequest: EventRequest, onFinishSaveListener: (() -> Unit)?) {
        doAsyncDbCall {
            // The action is constructed with the event and the optional listener, then run at once
            // through its invoke operator.
            EventInsertAction(
                dbHelper = this,
                eventRequest = eventRequest,
                onComplete = onFinishSaveListener
            )()
        }
    }

    override fun clear(onEventCacheClearListener: (() -> Unit)?) {
        doAsyncDbCall {
            deleteAllEvents(
                dbHelper = this,
                block = onEventCacheClearListener
            )
        }
    }

    override fun deleteEvents(events: List<EventRequest>, onDeleteCompleteListener: () -> Unit) {
        doAsyncDbCall {
            // The package prefix keeps this call distinct from the class's own deleteEvents.
            eventstore.deleteEvents(
                events = events,
                block = onDeleteCompleteListener,
                dbHelper = this
            )
        }
    }

    override fun getEventsCount(onEventsCount: (Long) -> Unit) {
        doAsyncDbCall {
            // The count arrives as a Long through the callback, not as a return value.
            countEvents(
                dbHelper = this,
                callback = onEventsCount
            )
        }
    }

    override fun getAllEvents(onCachedEventsListener: (List<EventRequest>) -> Unit) {
        doAsyncDbCall {
            loadEvents(
                dbHelper = this,
                callback = onCachedEventsListener
            )
        }
    }

    override fun updateEventLimit(newQty: Int) {
        doAsyncDbCall {
            // No listener is taken here, so a caller cannot learn when the new limit has been
            // stored.
            EventLimitUpdateAction(
                dbHelper = this,
                eventLimit = newQty
            )()
        }
    }
}
