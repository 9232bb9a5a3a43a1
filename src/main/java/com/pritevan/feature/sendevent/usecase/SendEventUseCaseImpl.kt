/*
 * Caches each event in the local store and sends the whole cache as one batch once its count
 * reaches the configured bulk size, or whenever sendCachedEvents is called with a reason. A send
 * first passes a chain of checks: store present, cache not marked empty, network, valid token and
 * no send already running. It then reads every cached row, fills in the device id and primary key,
 * and posts the rows through the repository. SendEventsResponseListener brings the answer back
 * into handleSystemError or handleLogicError here. The shared SendingCacheState flag stays set
 * until the store listener's success or failure clears it.
 */
package com.pritevan.feature.sendevent.usecase

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pritevan.api.C
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.sendevent.model.EventCacheSendingReason
import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.feature.sendevent.repository.SendEventRepository
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.event.EventDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

internal class SendEventUseCaseImpl(
    private val sendEventRepository: SendEventRepository,
    private val preferences: Preferences,
    internal val eventDao: EventDao?,
    private val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), SendEventUseCase {

    /**
     * SendCachedEventsDbListener reads this singleton through the use case to restart the send
     * timer.
     */
    internal val apiConfiguration = CordialApiConfiguration.instance

    override fun sendEvent(eventRequest: EventRequest) {
        // The flag is set before the insert so that a send started meanwhile is not skipped by the
        // empty-cache check.
        preferences.put(PreferenceKeys.IS_CACHED_EVENTS_EMPTY, false)
        // The bulk check runs from the insert callback, so the count it takes includes this event.
        cacheEvent(eventRequest) { sendEventBoxIfBulkReached() }
    }

    override fun sendEventBoxIfBulkReached() {
        eventDao?.getEventsCount { eventsCount ->
            // Counts reach the main thread in order, so this overrides an "empty" from a count
            // taken before the event was inserted.
            preferences.put(PreferenceKeys.IS_CACHED_EVENTS_EMPTY, eventsCount == 0L)
            // With a bulk size of 10, the tenth cached event triggers a send and the ninth does
            // not.
            if (eventsCount >= apiConfiguration.eventsBulkSize) {
                sendCachedEvents(EventCacheSendingReason.EVENTS_BULK_SIZE_REACHED)
            }
        }
    }

    override fun sendCachedEvents(reason: EventCacheSendingReason) {
        // Chain of checks, executed from the last one declared down to the first one
        val sendingStateCheck = Check(
            { !SendingCacheState.sendingEvents.get() },
            null,
            { SendingCacheState.sendingEvents.set(true); isChecked = true },
            { CordialLoggerManager.info("Cached events are already being sent: ${reason.reason}") }
        )
        // An invalid token leads to a refresh call in place of a send.
        val securityCheck = Check(
            { sdkSecurityUseCase.isJWTValid() },
            sendingStateCheck,
            null,
            { sdkSecurityUseCase.updateJWT() }
        )
        val connectionCheck = Check(
            { apiConfiguration.isNetworkAvailable() },
            securityCheck,
            null,
            { CordialLoggerManager.info("No network connection to send cached events") }
        )
        val cachedEventsCheck = Check(
            { !preferences.getBoolean(PreferenceKeys.IS_CACHED_EVENTS_EMPTY) },
            connectionCheck,
            null,
            { CordialLoggerManager.info("There are no cached events to send") }
        )
        // Given the order of the chain, the sending flag and isChecked are set only in the
        // innermost step, after every other condition has held.
        Check({ eventDao != null }, cachedEventsCheck).execute()

        doAfterCheck(this) {
            getAllCachedEvents { cachedEvents -> sendCachedEvents(cachedEvents, reason) }
        }
    }

    private fun sendCachedEvents(cachedEvents: List<EventRequest>, reason: EventCacheSendingReason) {
        // Cached rows hold no device id or primary key: they come from the preferences.
        cachedEvents.forEach {
            it.deviceId = preferences.getString(PreferenceKeys.DEVICE_ID)
            it.primaryKey = preferences.getString(PreferenceKeys.PRIMARY_KEY)
        }
        // This is a mutable copy because handleLogicError removes faulty events from it. The store
        // listener keeps the original list to delete after success.
        val eventRequestListCopy = cachedEvents.toMutableList()
        val onRequestFromDBListener = SendCachedEventsDbListener(this, cachedEvents)
        CordialLoggerManager.info(reason.reason)

        sendEventRepository.sendEvent(
            eventRequestListCopy,
            SendEventsResponseListener(
                onRequestFromDBListener,
                this,
                eventRequestListCopy,
                reason
            )
        )
    }

    /**
     * The batch stays in the store. The save listener runs first, then onFailure, which for the
     * cached-events listener clears the sending flag so a later send can start.
     */
    internal fun handleSystemError(
        reason: String,
        onRequestFromDBListener: OnRequestFromDBListener?,
        onSaveRequestListener: (() -> Unit)?
    ) {
        CordialLoggerManager.info(reason)
        onSaveRequestListener?.invoke()
        onRequestFromDBListener?.onFailure()
    }

    /**
     * This only ever sets the flag to true; a non-zero count leaves it unchanged.
     */
    internal fun updateFieldIfCachedEventsAreEmpty() {
        eventDao?.getEventsCount { eventsCount ->
            if (eventsCount == 0L) {
                preferences.put(PreferenceKeys.IS_CACHED_EVENTS_EMPTY, true)
            }
        }
    }

    override fun getAllCachedEvents(onCachedEventsListener: (List<EventRequest>) -> Unit) {
        eventDao?.getAllEvents(onCachedEventsListener)
    }

    /**
     * With no store, onCompleteListener is never called, and the same holds for the other store
     * callbacks in this class.
     */
    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        eventDao?.clear(onCompleteListener)
    }

    override fun updateEventLimit(newQty: Int) {
        eventDao?.updateEventLimit(newQty)
    }

    override fun getEventsCount(onEventsCount: (Long) -> Unit) {
        eventDao?.getEventsCount(onEventsCount)
    }

    private fun cacheEvent(eventRequest: EventRequest, callback: () -> Unit) {
        CordialLoggerManager.info("Cache event until bulk size is reached : ${eventRequest.eventName}")
        eventDao?.insert(eventRequest, callback)
    }

    // A 422 response lists its errors under keys that start with the index of the faulty event
    internal fun handleLogicError(
        response: String,
        eventRequests: MutableList<EventRequest>,
        reason: EventCacheSendingReason,
        onRequestFromDBListener: OnRequestFromDBListener
    ) {
        var resent = false
        try {
            // Expects a body shaped like {"error":{"code":...,"errors":{...}}}. Any code other
            // than 422 goes straight to the finally block.
            val fullError = JSONObject(response).getJSONObject("error")
            val errorCode = fullError.getInt("code")
            if (errorCode == 422) {
                val errors = fullError.getJSONObject("errors")
                // A set is used so that an event with several errors is removed once. All indices
                // are resolved before any removal, so they still match the order the events were
                // sent in.
                val allFaultyEvents: MutableSet<EventRequest> = LinkedHashSet()
                for (key in errors.keys()) {
                    // The key "2.name" gives index 2. A key without leading digits throws
                    // NumberFormatException, and an index past the list throws
                    // IndexOutOfBoundsException; both are caught below.
                    val position = key.takeWhile { it.isDigit() }.toInt()
                    val faultyEvent = eventRequests[position]
                    allFaultyEvents.add(faultyEvent)
                }

                for (event in allFaultyEvents) {
                    eventRequests.remove(event)
                }
                // Faulty events leave the store and are reported to local receivers, so they are
                // not sent again.
                removeEvents(allFaultyEvents.toMutableList())
                broadcastFailedEvents(allFaultyEvents.toMutableList())

                // If every event was faulty, nothing is resent and the finally block reports
                // failure.
                if (eventRequests.size > 0) {
                    CordialLoggerManager.info(reason.reason)
                    resent = true
                    // The resend reuses the same store listener and the trimmed list, so a second
                    // 422 trims the list again.
                    sendEventRepository.sendEvent(
                        eventRequests,
                        SendEventsResponseListener(
                            onRequestFromDBListener,
                            this,
                            eventRequests,
                            reason
                        )
                    )
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        } finally {
            // This runs for every outcome, including non-422 codes and parse errors. A resend in
            // flight keeps the sending flag; its own answer releases it.
            if (!resent) onRequestFromDBListener.onFailure()
        }
    }

    /**
     * After the deletion, the store is checked for emptiness to update the preference flag.
     */
    private fun removeEvents(events: List<EventRequest>) {
        eventDao?.deleteEvents(events) { updateFieldIfCachedEventsAreEmpty() }
    }

    private fun broadcastFailedEvents(eventRequests: List<EventRequest>) {
        LocalBroadcastManager.getInstance(apiConfiguration.context).sendBroadcast(Intent(C.FAILED_EVENTS).apply {
            // The cast holds because toMutableList returns an ArrayList, which is Serializable.
            putExtra(C.EVENTS, eventRequests as Serializable)
        })
    }
}
