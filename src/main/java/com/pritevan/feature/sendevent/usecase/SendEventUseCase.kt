/*
 * Operations for caching events and sending the cache to the server, either when a bulk size is
 * reached or for a given reason, plus reading, counting and limiting cached events.
 */
package com.pritevan.feature.sendevent.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.sendevent.model.EventCacheSendingReason
import com.pritevan.feature.sendevent.model.EventRequest

internal interface SendEventUseCase : CacheableUseCase {

    fun sendEvent(eventRequest: EventRequest)

    fun sendEventBoxIfBulkReached()

    fun sendCachedEvents(reason: EventCacheSendingReason)

    fun getAllCachedEvents(onCachedEventsListener: (List<EventRequest>) -> Unit)

    fun updateEventLimit(newQty: Int)

    fun getEventsCount(onEventsCount: (Long) -> Unit)
}
