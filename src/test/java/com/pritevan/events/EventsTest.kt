/*
 * Tests the event pipeline. Events are cached, then sent in batches once eventsBulkSize is
 * reached, or sent early by a flush, by app close or by the upload timer. While offline they are
 * kept until a new JWT starts the replay. configure switches on the running test's name, so only
 * two tests get their own bulk size, interval or cache limit at SDK setup; the others change
 * config after ready(). Results come from StandIn.state(), where events holds every event received
 * and eventBatches the names of each batch, while cached() asks the SDK how many events remain in
 * its cache.
 */
package com.pritevan.events

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.sendevent.eventservice.EventService
import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.Preferences
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.settle
import com.pritevan.testing.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class EventsTest : SdkTest() {

    /**
     * configure reads methodName, so the rule must have started before configure is called.
     */
    @get:Rule
    val testName = TestName()

    /**
     * Getters, so every use builds a new CordialApi and a new Preferences over app.
     */
    private val api get() = CordialApi()
    private val prefs get() = Preferences(app)
    override fun configure(config: CordialApiConfiguration) {
        when (testName.methodName) {
            "theBulkUploadIntervalTimerSendsCachedEvents" -> {
                // Bulk size 3 keeps the install event and one more below the limit. Only the
                // timer, fired when the test idles the main looper for 10 seconds, can send them.
                config.eventsBulkSize = 3
                config.eventsBulkUploadInterval = 10
                // Robolectric connects bindService only to a service registered with the shadow application
                val binder = Robolectric.buildService(EventService::class.java).create().get().onBind(Intent())
                // The binder from a created EventService is registered under its ComponentName, so
                // the SDK's bind gets a working connection.
                shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EventService::class.java), binder)
            }
            "theCacheKeepsOnlyTheNewestQtyEvents" -> config.qty = 3
        }
    }

    /** The events the stand-in holds, in the order received. */
    private fun events(): List<JSONObject> = StandIn.state().optJSONArray("events").objects()

    /**
     * Events with exactly this name, in arrival order.
     */
    private fun sent(name: String) = events().filter { it.getString("event") == name }

    /**
     * getJSONArray throws when no batch has arrived yet, so call this only after a send was
     * awaited.
     */
    private fun lastBatch(): List<String> =
        StandIn.state().getJSONArray("eventBatches").let { it.getJSONArray(it.length() - 1) }.strings()

    private fun cached(): Long {
        // -1 marks the count as not yet answered. The count arrives through a callback and a real
        // one is 0 or more, so the wait ends once the callback has written it.
        var count = -1L
        config.injection.sendEventInjection().sendEventUseCase.getEventsCount { count = it }
        waitUntil("the events count") { count >= 0 }
        return count
    }

    /** A logged-in contact with a JWT; with bulk size 1 the install event has gone out. */
    private fun ready() {
        logIn("pk@example.com", "push-1")
        // With bulk size 1 the install event goes out alone, and waiting for it keeps it out of
        // the test's own batches. With a larger size it stays cached, as the timer test's batch
        // shows.
        if (config.eventsBulkSize == 1) waitUntil("the install event") { sent("crdl_app_install").isNotEmpty() }
        // Ready only when no send is in flight, so the test's first event starts a fresh send.
        waitUntil("no events in flight") { !SendingCacheState.sendingEvents.get() }
    }

    @Test
    fun sendEventWithBulkSizeOneSendsItWithContactLocationAndProperties() {
        ready()
        api.setLongLat(12.5, -7.25)
        api.setMcID("mc-1")
        val jsonObject = JSONObject().put("k", "v")
        val jsonArray = JSONArray().put(1).put("two")
        // Numeric properties come back as doubles: 2 is read as 2.0, and 1e10 keeps its value.
        api.sendEvent(
            "browse", mapOf(
                "page" to PropertyValue.StringProperty("home"),
                "count" to PropertyValue.NumericProperty(2),
                "price" to PropertyValue.NumericProperty(9.75),
                "big" to PropertyValue.NumericProperty(1e10),
                "member" to PropertyValue.BooleanProperty(true),
                "obj" to PropertyValue.JSONObjectProperty(jsonObject),
                "list" to PropertyValue.JSONArrayProperty(jsonArray),
            )
        )
        waitUntil("the browse event") { sent("browse").isNotEmpty() }

        val event = sent("browse").single()
        assertEquals(api.getDeviceIdentifier(), event.getString("deviceId"))
        assertEquals("pk@example.com", event.getString("primaryKey"))
        // The timestamp must be in UTC, to whole seconds, with a Z suffix and no fraction.
        assertTrue(event.getString("timestamp").matches(Regex("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ")))
        assertEquals(12.5, event.getDouble("lon"), 0.0)
        assertEquals(-7.25, event.getDouble("lat"), 0.0)
        assertEquals("mc-1", event.getString("mcID"))
        val properties = event.getJSONObject("properties")
        assertEquals("home", properties.getString("page"))
        assertEquals(2.0, properties.getDouble("count"), 0.0)
        assertEquals(9.75, properties.getDouble("price"), 0.0)
        assertEquals(1e10, properties.getDouble("big"), 0.0)
        assertTrue(properties.getBoolean("member"))
        assertEquals(jsonObject.toString(), properties.getJSONObject("obj").toString())
        assertEquals(jsonArray.toString(), properties.getJSONArray("list").toString())
        waitUntil("the cache emptied") { cached() == 0L }
    }

    @Test
    fun bulkSizeThreeSendsTheThirdEventAsOneBatchAndFlushSendsAtOnce() {
        ready()
        // Raised after ready(), so it affects only the events that follow. a and b then stay
        // cached as a count of 2.
        config.eventsBulkSize = 3
        api.sendEvent("a", null)
        api.sendEvent("b", null)
        settle()
        assertTrue(sent("a").isEmpty() && sent("b").isEmpty())
        assertEquals(2L, cached())

        // The third event reaches the size of 3, so a, b and c go out together as one batch in
        // that order.
        api.sendEvent("c", null)
        waitUntil("the batch") { sent("c").isNotEmpty() }
        assertEquals(listOf("a", "b", "c"), lastBatch())
        // no location or mcID set: the keys are left out
        assertFalse(sent("a").single().has("lon") || sent("a").single().has("lat") || sent("a").single().has("mcID"))

        // the flag of the last send is released, so the flush goes out
        waitUntil("no events in flight") { !SendingCacheState.sendingEvents.get() && cached() == 0L }
        // d alone is below the size of 3, so it stays unsent through 500 ms until flushEvents
        // sends it as a batch of one.
        api.sendEvent("d", null)
        settle(500)
        assertTrue(sent("d").isEmpty())
        api.flushEvents()
        waitUntil("the flushed event") { sent("d").isNotEmpty() }
        assertEquals(listOf("d"), lastBatch())
    }

    @Test
    fun eventNamesWithTheSystemPrefixAreRefused() {
        ready()
        api.sendEvent("crdl_custom", null)
        @Suppress("DEPRECATION")
        api.sendCustomEvent("crdl_legacy", mapOf("k" to "v"))
        api.flushEvents()
        settle()
        assertEquals(0L, cached())
        assertTrue(events().none { it.getString("event") in listOf("crdl_custom", "crdl_legacy") })
    }

    @Test
    fun offlineEventsStayCachedAndGoOutWithTheNextJwt() {
        ready()
        online = false
        api.sendEvent("offline-1", null)
        api.sendEvent("offline-2", null)
        settle()
        assertTrue(sent("offline-1").isEmpty())
        assertEquals(2L, cached())

        // Online first, so the replay the new JWT starts can reach StandIn.
        online = true
        config.injection.sdkSecurityInjection().sdkSecurityUseCase.updateJWT()
        waitUntil("the cached events") { sent("offline-2").isNotEmpty() }
        assertEquals(listOf("offline-1", "offline-2"), lastBatch())
        waitUntil("the cache emptied") { cached() == 0L }
    }

    @Test
    fun aRefusedEventIsDroppedAndBroadcastAndTheRestAreSent() {
        ready()
        val failed = mutableListOf<EventRequest>()
        // Registered before sending, so the FAILED_EVENTS broadcast for the refused event is
        // caught. Its EVENTS extra is read as a list of EventRequest.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                @Suppress("UNCHECKED_CAST")
                failed += intent.getSerializableExtra("EVENTS") as List<EventRequest>
            }
        }, IntentFilter("FAILED_EVENTS"))
        // The faulty event is the twelfth, so its index has two digits
        config.eventsBulkSize = 12
        // e0..e10 are eleven names. The empty name makes twelve events, exactly the bulk size, so
        // all go out in one send, with the empty one at index 11.
        val names = (0..10).map { "e$it" }
        names.forEach { api.sendEvent(it, null) }
        api.sendEvent("", null)

        waitUntil("the accepted events") { sent("e10").isNotEmpty() }
        // The kept batch holds the eleven accepted names in order. The empty one is dropped and
        // broadcast, and the cache ends empty, so the refusal does not hold back the rest.
        assertEquals(names, lastBatch())
        assertEquals(listOf(""), failed.map { it.eventName })
        assertTrue(sent("").isEmpty())
        waitUntil("the cache emptied") { cached() == 0L }
    }

    @Test
    fun foregroundAndBackgroundSendAppOpenAndAppClose() {
        ready()
        config.eventsBulkSize = 3
        // setup() resumes the activity, which caches crdl_app_open. With bulk size 3, that stays
        // the only cached event.
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        settle(500)
        assertEquals(1L, cached())

        activity.pause().stop()
        // the close sends what is cached, below the bulk size
        waitUntil("the close batch") { sent("crdl_app_close").isNotEmpty() }
        assertEquals(listOf("crdl_app_open", "crdl_app_close"), lastBatch())
        // The open event's properties carry the device id and the push token that ready() stored.
        val properties = sent("crdl_app_open").single().getJSONObject("properties")
        assertEquals(api.getDeviceIdentifier(), properties.getString("deviceId"))
        assertEquals("push-1", properties.getString("pushToken"))
    }

    @Test
    fun theBulkUploadIntervalTimerSendsCachedEvents() {
        ready()
        api.sendEvent("timed", null)
        settle(500)
        assertTrue(sent("timed").isEmpty())

        // Advancing the main looper by 10 seconds fires the upload interval from configure. The
        // install event is still cached because the bulk size there is 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        waitUntil("the timed upload") { sent("timed").isNotEmpty() }
        assertEquals(listOf("crdl_app_install", "timed"), lastBatch())
    }

    @Test
    fun anExpiredJwtIsRenewedAndTheCachedEventSentWithIt() {
        ready()
        // After the revoke, sending must fetch a new JWT. The newest token in StandIn's tokens
        // must be the one the SDK now holds.
        val oldJwt = api.currentJWT
        StandIn.revokeTokens()
        api.sendEvent("after-revoke", null)

        waitUntil("the event sent with a new JWT") { sent("after-revoke").isNotEmpty() }
        assertNotEquals(oldJwt, api.currentJWT)
        val tokens = StandIn.state().getJSONArray("tokens")
        assertEquals(api.currentJWT, tokens.getString(tokens.length() - 1))
        waitUntil("the cache emptied") { cached() == 0L }
    }

    @Test
    fun theCacheKeepsOnlyTheNewestQtyEvents() {
        ready()
        // Offline, five events go into a cache of at most 3, so q1 and q2 are dropped and q3 to q5
        // remain.
        online = false
        (1..5).forEach { api.sendEvent("q$it", null) }
        settle()
        assertEquals(3L, cached())
        // a lower limit set later applies from the next insert
        config.qty = 2
        // Inserting q6 under qty 2 trims the cache to the newest two, q5 and q6, which the flush
        // then sends as one batch.
        api.sendEvent("q6", null)
        settle()
        assertEquals(2L, cached())

        online = true
        api.flushEvents()
        waitUntil("the cached events") { sent("q6").isNotEmpty() }
        assertEquals(listOf("q5", "q6"), lastBatch())
    }

    /**
     * A missing array counts as empty, so polling before any event arrives returns an empty list
     * instead of throwing.
     */
    private fun JSONArray?.objects(): List<JSONObject> = this?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()

    private fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
}
