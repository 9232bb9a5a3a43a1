/*
 * Exercises the contact flows end to end: setting, upserting and unsetting a contact, caching
 * those requests while offline and replaying them, and how location, mcID and the primary key
 * travel with later events. Each test drives the public API, then polls StandIn.state() and the
 * SDK's Preferences until the expected contact, logout or event appears. Nearly every test stores
 * a push token and calls ready() first, because without a token setContact only stores the key,
 * and a JWT must be in place with its startup replay finished. Offline cases set online to false,
 * act, then call reconnect(), whose JWT update starts the replay.
 */
package com.pritevan.contacts

import com.pritevan.api.CordialApi
import com.pritevan.feature.upsertcontact.model.attributes.ArrayValue
import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue
import com.pritevan.feature.upsertcontact.model.attributes.BooleanValue
import com.pritevan.feature.upsertcontact.model.attributes.DateValue
import com.pritevan.feature.upsertcontact.model.attributes.GeoValue
import com.pritevan.feature.upsertcontact.model.attributes.NumericValue
import com.pritevan.feature.upsertcontact.model.attributes.StringValue
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.settle
import com.pritevan.testing.waitUntil
import com.pritevan.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class ContactsTest : SdkTest() {

    private val prefs get() = Preferences(app)
    /**
     * Read anew on every access; the contact and logout lookups in StandIn.state() are keyed by
     * this value.
     */
    private val deviceId get() = CordialApi().getDeviceIdentifier()

    /** The contact the stand-in holds for this device, or null. */
    private fun contact(): JSONObject? = StandIn.state().optJSONObject("contacts")?.optJSONObject(deviceId)

    /**
     * The logouts StandIn recorded for this device, in arrival order. Tests treat null as no
     * logout sent and use the length to count them.
     */
    private fun logouts(): JSONArray? = StandIn.state().optJSONObject("logouts")?.optJSONArray(deviceId)

    /** Waits for the JWT fetched on start and for the cache replay it starts. */
    private fun ready() = waitUntil("a JWT and an idle cache") {
        // Three conditions must hold together: a stored JWT, and neither the upsert replay flag
        // nor the logout replay flag still set. The test therefore begins only after the startup
        // replay is over.
        prefs.getString(PreferenceKeys.JWT_TOKEN).isNotEmpty() &&
            !SendingCacheState.sendingUpsertContact.get() && !SendingCacheState.sendingContactLogout.get()
    }

    /** Back online, a new JWT is fetched and set, which sends the cached data. */
    private fun reconnect() {
        // The network comes back before updateJWT, because setting the JWT is what starts the
        // replay, and the replay would fail again while offline.
        online = true
        config.injection.sdkSecurityInjection().sdkSecurityUseCase.updateJWT()
    }

    /**
     * Blocks until StandIn holds the contact and the SDK has stored the key and marked itself
     * logged in, so the next step starts from a finished set.
     */
    private fun setContactOnline(primaryKey: String) {
        CordialApi().setContact(primaryKey)
        waitUntil("contact $primaryKey set") {
            contact()?.optString("primaryKey") == primaryKey && prefs.getString(PreferenceKeys.PRIMARY_KEY) == primaryKey &&
                prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN)
        }
    }

    /** A new push token, as the SDK's token path stores it and re-sends the contact. */
    private fun newPushToken(token: String) {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, token)
        // Inside run, primaryKey is read from the CordialApi instance, so the re-send uses
        // whatever key the SDK holds at that moment, or none.
        CordialApi().run { internalSetContact(primaryKey) }
    }

    /**
     * The token is stored before ready(), so it is already present when setContact builds its
     * request. The held contact must carry the device id, the key and that token, and both the
     * logged-in and contact-set flags must be true.
     */
    @Test
    fun setContactSendsTheContactAndLogsIn() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        CordialApi().setContact("a@b.c")
        waitUntil("the contact") { contact() != null && prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN) }
        val held = contact()!!
        assertEquals(deviceId, held.getString("deviceId"))
        assertEquals("a@b.c", held.getString("primaryKey"))
        assertEquals("push-1", held.getString("token"))
        assertEquals("a@b.c", prefs.getString(PreferenceKeys.PRIMARY_KEY))
        assertTrue(prefs.getBoolean(PreferenceKeys.IS_CONTACT_SET))
    }

    /**
     * settle() gives the SDK time to try the send, so the null check is not merely early. Offline,
     * nothing reaches StandIn and no login happens; after reconnect the same contact arrives and
     * login follows.
     */
    @Test
    fun setContactOfflineIsCachedAndSentOnceAJwtIsSet() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        online = false
        CordialApi().setContact("a@b.c")
        settle()
        assertNull(contact())
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN))
        reconnect()
        waitUntil("the cached contact") { contact()?.optString("primaryKey") == "a@b.c" }
        // Awaited separately: StandIn holding the contact does not yet mean the SDK has recorded
        // the login.
        waitUntil("logged in") { prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN) }
        assertEquals("a@b.c", prefs.getString(PreferenceKeys.PRIMARY_KEY))
    }

    @Test
    fun upsertContactSendsEveryKindOfAttribute() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        // linkedMapOf keeps insertion order, so the JSON that JsonUtils builds from the same map
        // can be compared as a string with the attributes StandIn holds.
        val attributes: Map<String, AttributeValue> = linkedMapOf(
            "name" to StringValue("Ann"),
            "age" to NumericValue(42),
            "score" to NumericValue(2.5),
            "vip" to BooleanValue(true),
            "tags" to ArrayValue(arrayOf("x", "y")),
            "born" to DateValue(Date(86_400_000L)),
            "home" to GeoValue().apply { city = "Kyiv"; country = "UA"; postalCode = "01001" },
        )
        CordialApi().upsertContact(attributes)
        waitUntil("the attributes") { contact()?.has("attributes") == true }
        val held = contact()!!.getJSONObject("attributes")
        assertEquals(JsonUtils.getJsonFromAttributeValueMap(attributes).toString(), held.toString())
        // 86,400,000 ms is exactly one day after the epoch, so the date must go out in UTC as
        // whole seconds with a Z suffix.
        assertEquals("1970-01-02T00:00:00Z", held.getString("born"))
    }

    @Test
    fun unsetContactLogsOutAndIsCachedOffline() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        setContactOnline("a@b.c")
        // An online unset sends one logout carrying the old key. It also clears the login and
        // contact-set flags.
        CordialApi().unsetContact()
        waitUntil("the logout") { logouts() != null }
        assertEquals("a@b.c", logouts()!!.getJSONObject(0).getString("primaryKey"))
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN))
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_CONTACT_SET))
        // Checked with in, so the key must be removed from preferences, not merely overwritten.
        assertFalse(PreferenceKeys.PRIMARY_KEY in prefs)

        // Second round, with the unset made offline. The logout count stays at 1 while the local
        // logout happens at once. After reconnect, the replay adds it as entry 2 with the second
        // key.
        setContactOnline("b@c.d")
        online = false
        CordialApi().unsetContact()
        settle()
        assertEquals(1, logouts()!!.length())
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN))
        reconnect()
        waitUntil("the cached logout") { logouts()!!.length() == 2 }
        assertEquals("b@c.d", logouts()!!.getJSONObject(1).getString("primaryKey"))
    }

    @Test
    fun locationAndMcIDGoWithTheNextEventUntilClearedOrUnset() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        setContactOnline("a@b.c")
        // Longitude comes first: 30.5 must come back as lon and 50.25 as lat.
        CordialApi().setLongLat(30.5, 50.25)
        CordialApi().setMcID("mc-1")
        val first = sendEvent("first")
        assertEquals(30.5, first.getDouble("lon"), 0.0)
        assertEquals(50.25, first.getDouble("lat"), 0.0)
        assertEquals("mc-1", first.getString("mcID"))
        assertEquals("a@b.c", first.getString("primaryKey"))

        // After unsetContact, the next event must lack the primary key, the earlier mcID, and even
        // the location set after the unset.
        CordialApi().unsetContact()
        CordialApi().setLongLat(-1.0, -1.0)
        val second = sendEvent("second")
        assertFalse(second.has("lon") || second.has("lat") || second.has("mcID") || second.has("primaryKey"))
    }

    @Test
    fun anAttributeUpsertWithoutAPrimaryKeyKeepsTheStoredOne() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        setContactOnline("a@b.c")
        // what CordialApi.upsertContact sends when it runs before the set-contact answer
        config.injection.upsertContactInjection().upsertContactUseCase.upsertContact(null, mapOf("first_name" to StringValue("Gina")))
        waitUntil("the attribute") { contact()?.optJSONObject("attributes")?.has("first_name") == true }
        settle(500) // the SDK takes the answer in
        // The answer to a key-less upsert must leave the stored primary key in place, and later
        // events must still carry it.
        assertEquals("a@b.c", prefs.getString(PreferenceKeys.PRIMARY_KEY))
        assertEquals("a@b.c", sendEvent("after_login").getString("primaryKey"))
    }

    @Test
    fun setContactNullBeforeAPushTokenDropsTheWaitingKey() {
        ready()
        CordialApi().setContact("a@b.c")
        CordialApi().setContact(null)
        settle()
        assertFalse(PreferenceKeys.PRIMARY_KEY in prefs)
        newPushToken("push-1")
        waitUntil("the contact") { contact()?.optString("token") == "push-1" }
        assertFalse(contact()!!.has("primaryKey"))
    }

    /** Sends a custom event once none is in flight and returns it as the stand-in holds it. */
    private fun sendEvent(name: String): JSONObject {
        // Waits first, so this event starts its own send rather than sitting behind one already in
        // flight.
        waitUntil("no events in flight") { !SendingCacheState.sendingEvents.get() }
        CordialApi().sendCustomEvent(name, null)
        var event: JSONObject? = null
        waitUntil("the event $name") {
            val events = StandIn.state().optJSONArray("events") ?: JSONArray()
            // Every poll rescans all received events and takes the first with this name. The
            // captured var carries the match out of the lambda.
            event = (0 until events.length()).map { events.getJSONObject(it) }.firstOrNull { it.getString("event") == name }
            event != null
        }
        return event!!
    }

    @Test
    fun aContactSetAfterAnOfflineUnsetIsNotUnsetByTheReplay() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        setContactOnline("a@b.c")
        online = false
        CordialApi().unsetContact()
        CordialApi().setContact("b@c.d")
        settle()
        reconnect()
        waitUntil("the new contact") { contact()?.optString("primaryKey") == "b@c.d" && prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN) }
        // Settles again after the contact arrives, so a late logout replay would have time to
        // appear before the null check.
        settle()
        assertNull(logouts())
        assertTrue(prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN))
        assertEquals("b@c.d", prefs.getString(PreferenceKeys.PRIMARY_KEY))
    }

    @Test
    fun changingThePrimaryKeyKeepsThePreviousOne() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        setContactOnline("a@b.c")
        setContactOnline("x@y.z")
        assertEquals("a@b.c", prefs.getString(PreferenceKeys.PREVIOUS_PRIMARY_KEY))
        assertEquals("x@y.z", prefs.getString(PreferenceKeys.PRIMARY_KEY))
        // the same key again is no change
        setContactOnline("x@y.z")
        assertEquals("a@b.c", prefs.getString(PreferenceKeys.PREVIOUS_PRIMARY_KEY))
    }

    @Test
    fun aNewPushTokenSendsTheWaitingContactAndResendsItUnlessUnset() {
        ready()
        CordialApi().setContact("a@b.c")
        settle()
        assertNull(contact())
        assertEquals("a@b.c", prefs.getString(PreferenceKeys.PRIMARY_KEY))
        assertFalse(prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN))
        newPushToken("push-1")
        waitUntil("the waiting contact") { contact()?.optString("token") == "push-1" && prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN) }
        assertEquals("a@b.c", contact()!!.getString("primaryKey"))

        newPushToken("push-2")
        waitUntil("the contact again") { contact()?.optString("token") == "push-2" }
        assertEquals("a@b.c", contact()!!.getString("primaryKey"))
        settle(500) // the SDK takes the answer in

        CordialApi().unsetContact()
        waitUntil("the logout") { logouts() != null }
        newPushToken("push-3")
        settle()
        assertEquals("push-2", contact()!!.getString("token"))
    }

    @Test
    fun onlyTheLatestCachedRequestIsSent() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        online = false
        CordialApi().upsertContact(mapOf("dropped" to StringValue("x")))
        CordialApi().setContact("b@c.d")
        settle()
        reconnect()
        waitUntil("the latest request") { contact()?.optString("primaryKey") == "b@c.d" }
        settle()
        assertFalse(contact()!!.has("attributes"))
    }

    @Test
    fun anExpiredJwtIsRenewedAndTheContactSent() {
        prefs.put(PreferenceKeys.FIREBASE_TOKEN, "push-1")
        ready()
        val revoked = prefs.getString(PreferenceKeys.JWT_TOKEN)
        StandIn.revokeTokens()
        CordialApi().setContact("a@b.c")
        waitUntil("the contact after a new JWT") { contact()?.optString("primaryKey") == "a@b.c" }
        waitUntil("logged in") { prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN) }
        assertNotEquals(revoked, prefs.getString(PreferenceKeys.JWT_TOKEN))
    }
}
