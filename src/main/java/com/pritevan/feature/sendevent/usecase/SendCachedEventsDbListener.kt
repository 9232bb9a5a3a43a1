package com.pritevan.feature.sendevent.usecase

import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState

internal class SendCachedEventsDbListener(
    private val useCase: SendEventUseCaseImpl,
    private val cachedEvents: List<EventRequest>
) : OnRequestFromDBListener {

    /**
     * The store only deletes the batch after the server has accepted it. The send timer then
     * restarts from this point. Events cached while the batch was out are sent once it is deleted,
     * if they reach the bulk size.
     */
    override fun onSuccess() {
        useCase.eventDao?.deleteEvents(cachedEvents) { useCase.sendEventBoxIfBulkReached() }
        useCase.apiConfiguration.restartEventBoxSendingTimer()
        SendingCacheState.sendingEvents.set(false)
    }

    /**
     * Releases the sending flag so a later send can start.
     */
    override fun onFailure() {
        SendingCacheState.sendingEvents.set(false)
    }
}
