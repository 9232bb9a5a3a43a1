package com.pritevan.storage.db.dao.event

import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import eventstore.CountEvents
import eventstore.DeleteAllEvents
import eventstore.DeleteEvents
import eventstore.EventInsertAction
import eventstore.EventLimitUpdateAction
import eventstore.LoadEvents

/**
 * Every call goes through doAsyncDbCall with this helper as dbExecutor. Callers get results only
 * through the listener arguments, never as return values.
 */
class EventDBHelper : BaseDBHelper(), EventDao {
    override fun insert(eventRequest: EventRequest, onFinishSaveListener: (() -> Unit)?) {
        doAsyncDbCall(
            EventInsertAction(
                dbExecutor = this,
                eventRequest = eventRequest,
                finishListener = onFinishSaveListener,
                continuation = null
            )
        )
    }

    override fun clear(onEventCacheClearListener: (() -> Unit)?) {
        doAsyncDbCall(
            DeleteAllEvents(
                dbExecutor = this,
                onEventCacheClearListener = onEventCacheClearListener,
                continuation = null
            )
        )
    }

    override fun deleteEvents(events: List<EventRequest>, onDeleteCompleteListener: () -> Unit) {
        doAsyncDbCall(
            DeleteEvents(
                events = events,
                onDeleteCompleteListener = onDeleteCompleteListener,
                dbExecutor = this,
                continuation = null
            )
        )
    }

    /**
     * The count reaches the caller as a Long in the callback, not as a return value.
     */
    override fun getEventsCount(onEventsCount: (Long) -> Unit) {
        doAsyncDbCall(
            CountEvents(
                dbExecutor = this,
                onEventsCount = onEventsCount,
                continuation = null
            )
        )
    }

    override fun getAllEvents(onCachedEventsListener: (List<EventRequest>) -> Unit) {
        doAsyncDbCall(
            LoadEvents(
                dbExecutor = this,
                onCachedEventsListener = onCachedEventsListener,
                continuation = null
            )
        )
    }

    /**
     * No listener is taken, so a caller cannot tell when the new limit has been applied.
     */
    override fun updateEventLimit(newQty: Int) {
        doAsyncDbCall(
            EventLimitUpdateAction(
                dbExecutor = this,
                newQty = newQty,
                continuation = null
            )
        )
    }
}
