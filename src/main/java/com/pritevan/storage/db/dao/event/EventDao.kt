/*
 * Declares the event storage operations, each reporting its result through a listener rather than
 * a return value.
 */
package com.pritevan.storage.db.dao.event

import com.pritevan.feature.sendevent.model.EventRequest

internal interface EventDao {
    fun insert(eventRequest: EventRequest, onFinishSaveListener: (() -> Unit)?)
    /**
     * Only clear gives its listener a null default, so callers may omit it.
     */
    fun clear(onEventCacheClearListener: (() -> Unit)? = null)
    fun deleteEvents(events: List<EventRequest>, onDeleteCompleteListener: () -> Unit)
    fun getEventsCount(onEventsCount: (Long) -> Unit)
    fun getAllEvents(onCachedEventsListener: (List<EventRequest>) -> Unit)
    fun updateEventLimit(newQty: Int)
}
