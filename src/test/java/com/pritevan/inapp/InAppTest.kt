/*
 * Drives the SDK's in-app messages end to end under Robolectric. Each case logs a contact in,
 * posts a message to StandIn and brings an activity to the foreground. It then checks what the SDK
 * stored, which activity or banner it showed, what HTML the web view loaded and which events
 * reached StandIn. Main-thread time moves only when clock or until advances the main looper, so
 * display delays and banner timers run exactly as far as a case lets them. Started activities are
 * read from the shadow application and built by hand, as Android would create them.
 */
package com.pritevan.inapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.pritevan.cordialsdk.R
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.deeplink.model.CordialDeepLinkOpenListener
import com.pritevan.feature.deeplink.model.DeepLinkAction
import com.pritevan.feature.inappmessage.model.InAppMessageDelayShowType
import com.pritevan.feature.inappmessage.model.InAppMessageInputsListener
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.storage.db.CordialSdkDBHelper
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * app, config, logIn and online come from SdkTest.
 */
class InAppTest : SdkTest() {

    /**
     * Plain activities that only sit on top of the stack; CheckoutActivity is the one a case puts
     * on the disallowed list.
     */
    class HostActivity : Activity()
    class CheckoutActivity : Activity()

    @Test
    fun modalMessageIsFetchedStoredShownAndClosed() {
        logIn(CONTACT)
        putMessage("modal-1", "modal", HTML)
        foreground()

        val message = openedMessage()
        /**
         * A non-empty TIMESTAMPS_URL preference shows the timestamps URL was saved on the way to
         * opening the message.
         */
        assertTrue(Preferences(app).getString(PreferenceKeys.TIMESTAMPS_URL).isNotEmpty())
        assertEquals(HTML, html(message.binding.wvInAppMessage))
        assertEquals(listOf("modal-1"), stored())
        /**
         * The wait also requires noEventsInFlight. Otherwise the close below could happen while a
         * batch is sending, and the dismiss event would sit in the cache until some later trigger.
         */
        until("the shown event") { sent("crdl_in_app_message_shown", "modal-1") && noEventsInFlight() }

        message.binding.ivCloseInAppMessage.performClick()
        assertTrue(message.isFinishing)
        until("the manual dismiss event") { sent("crdl_in_app_message_manual_dismiss", "modal-1") }
        until("the stored message deleted") { stored().isEmpty() }
    }

    @Test
    fun bannerIsShownOverTheTopActivityAndLeavesAfterTheDisplayTime() {
        config.inAppBannerDisplayTime = 5_000
        logIn(CONTACT)
        putMessage("banner-1", "banner_up", HTML)
        // The banner is added to the top activity's content view instead of starting its own
        // activity, so it is counted as a child there.
        val content = foreground().get().findViewById<ViewGroup>(android.R.id.content)

        until("the banner") { content.childCount == 1 }
        assertEquals(HTML, html(content.getChildAt(0).findViewById(R.id.wv_in_app_message)))
        // 4 000 ms after the banner appeared it is still attached, so the 5 000 ms display time
        // has not run out. The next until then polls in 100 ms steps until the banner is removed.
        clock(4_000)
        assertEquals(1, content.childCount)
        until("the banner gone") { content.childCount == 0 }
        until("the auto dismiss event") { sent("crdl_in_app_message_auto_dismiss", "banner-1") }
    }

    @Test
    fun delayModesHoldTheMessageBack() {
        // No message may show while CheckoutActivity is on top. The three phases then check the
        // disallowed activity, delayedShow and plain show in turn.
        config.inAppMessageDelayMode.disallowedActivities(listOf(CheckoutActivity::class.java))
        logIn(CONTACT)
        putMessage("delayed-1", "modal", HTML)
        var host = foreground(CheckoutActivity::class.java)
        until("the message stored") { stored().isNotEmpty() }
        clock(2_000)
        // Two seconds with nothing started means the disallowed activity held the stored message
        // back.
        assertNull(shadowOf(app).peekNextStartedActivity())

        config.inAppMessageDelayMode.delayedShow()
        host.pause().stop().destroy()
        host = foreground()
        clock(2_000)
        // Under delayedShow, a new foreground activity alone does not bring the message out.
        assertNull(shadowOf(app).peekNextStartedActivity())

        // Plain show() still waits: nothing starts after two seconds. The message only opens once
        // the current activity is destroyed and a new one comes up.
        config.inAppMessageDelayMode.show()
        clock(2_000)
        assertNull(shadowOf(app).peekNextStartedActivity())
        host.pause().stop().destroy()
        foreground()
        assertEquals(HTML, html(openedMessage().binding.wvInAppMessage))
    }

    @Test
    fun expiredMessageIsNotShown() {
        logIn(CONTACT)
        putMessage("valid-1", "modal", HTML, "sentAt" to "2024-01-01T00:00:00.000Z")
        // expirationTime is already past, so this message is expired on arrival. It was sent a day
        // after valid-1, so by newest-first order it would otherwise open first.
        putMessage("expired-1", "modal", "<p>expired</p>", "sentAt" to "2024-01-02T00:00:00.000Z",
            "expirationTime" to "2024-01-03T00:00:00.000Z")
        foreground()

        val message = openedMessage()
        assertEquals(HTML, html(message.binding.wvInAppMessage))
        message.binding.ivCloseInAppMessage.performClick()
        // One close empties storage: the expired message is dropped without being shown, and
        // nothing else opens afterwards.
        until("both messages gone") { stored().isEmpty() }
        clock(2_000)
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertFalse(sent("crdl_in_app_message_shown", "expired-1"))
    }

    @Test
    fun actionClickSendsTheEventAndHandsOverTheDeepLink() {
        val links = mutableListOf<CordialDeepLink>()
        // Collects every deep link the SDK hands to the host; onComplete is never called.
        config.deepLinkListener = object : CordialDeepLinkOpenListener {
            override fun appOpenViaDeepLink(
                context: Context?, cordialDeepLink: CordialDeepLink, fallBackUri: Uri?,
                onComplete: ((DeepLinkAction) -> Unit)?
            ) {
                links += cordialDeepLink
            }
        }
        logIn(CONTACT)
        putMessage("action-1", "modal", HTML)
        foreground()

        val message = openedMessage()
        // Same wait as in the modal case, so the page's event is not cached behind a batch in
        // flight.
        until("the shown event") { sent("crdl_in_app_message_shown", "action-1") && noEventsInFlight() }
        // The page's script bridge is registered on the web view under the name Android. It is
        // taken from the shadow, and its actionClick is called by reflection with a link and an
        // event name, as the page would call it.
        val page = shadowOf(message.binding.wvInAppMessage).getJavascriptInterface("Android")
        page.javaClass.getMethod("actionClick", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(page, "https://example.com/sale", "sale_opened")

        // The page action hands the link to the listener, sends the named event tagged with the
        // message's mcID and closes the message.
        until("the deep link") { links.isNotEmpty() }
        assertEquals("https://example.com/sale", links.single().uri.toString())
        until("the page's event") { sent("sale_opened", "action-1") }
        assertTrue(message.isFinishing)
    }

    // ---- the rules and branches these rest on ----

    @Test
    fun messageStillComesAfterAnOfflineAppOpenARevokedJwtAndAnExpiredLink() {
        logIn(CONTACT)
        // urlExpireAt is already past, there is no network at the first app open, and the JWT is
        // revoked before the app returns; the message must still arrive.
        putMessage("offline-1", "modal", HTML, "urlExpireAt" to "2024-01-01T00:00:00.000Z")
        online = false
        val host = foreground()
        clock(2_000)
        // Offline, two seconds pass and nothing is stored, so no message was fetched at this app
        // open.
        assertTrue(stored().isEmpty())
        // Stopping the only activity sends the app to the background, so restart().resume() below
        // brings it back to the foreground.
        host.pause().stop()

        StandIn.revokeTokens()
        online = true
        host.restart().resume()
        assertEquals(HTML, html(openedMessage().binding.wvInAppMessage))
        // More than one issued token shows a new JWT was obtained after revokeTokens.
        assertTrue(StandIn.state().getJSONArray("tokens").length() > 1)
    }

    @Test
    fun showImmediatelyBringsOutAMessageHeldByDelayedShow() {
        // The message is held from the start. show(IMMEDIATELY) must then open it with no new
        // activity coming up, unlike plain show() in delayModesHoldTheMessageBack.
        config.inAppMessageDelayMode.delayedShow()
        logIn(CONTACT)
        putMessage("held-1", "modal", HTML)
        foreground()
        until("the message stored") { stored().isNotEmpty() }
        clock(2_000)
        assertNull(shadowOf(app).peekNextStartedActivity())

        config.inAppMessageDelayMode.show(InAppMessageDelayShowType.IMMEDIATELY)
        assertEquals(HTML, html(openedMessage().binding.wvInAppMessage))
    }

    @Test
    fun messagesWaitForTheForegroundAndShowOneAtATimeNewestFirst() {
        logIn(CONTACT)
        putMessage("older-1", "modal", "<p>older</p>", "sentAt" to "2024-01-01T00:00:00.000Z")
        putMessage("newer-1", "modal", HTML, "sentAt" to "2024-01-02T00:00:00.000Z")
        val host = foreground()
        // The app goes to the background right after coming up, so both messages are stored while
        // nothing may be shown.
        host.pause().stop()
        until("both messages stored") { stored().size == 2 }
        clock(2_000)
        assertNull(shadowOf(app).peekNextStartedActivity())

        // Back in the foreground, only the newer message opens. The older one stays hidden through
        // two seconds and opens only after the newer one is closed.
        host.restart().resume()
        val newer = openedMessage()
        assertEquals(HTML, html(newer.binding.wvInAppMessage))
        clock(2_000)
        assertNull(shadowOf(app).peekNextStartedActivity())
        newer.binding.ivCloseInAppMessage.performClick()
        assertEquals("<p>older</p>", html(openedMessage().binding.wvInAppMessage))
    }

    @Test
    fun bannerMovesToTheNextActivityWithTheTimeLeft() {
        config.inAppBannerDisplayTime = 5_000
        logIn(CONTACT)
        putMessage("banner-2", "banner_bottom", HTML)
        val first = foreground()
        val firstContent = first.get().findViewById<ViewGroup>(android.R.id.content)
        until("the banner") { firstContent.childCount == 1 }
        clock(2_000)

        first.pause()
        // The 4 000 ms while the first activity is paused must not count toward the timer.
        // Counting it, 2 000 ms shown plus 4 000 ms would pass the 5 000 ms display time. Yet the
        // banner is still up 1 100 ms after moving, leaving about 3 000 ms from where it stopped.
        clock(4_000)
        val secondContent = foreground().get().findViewById<ViewGroup>(android.R.id.content)
        // Once the second activity is up and the first is stopped, 100 ms of clock lets the banner
        // move over.
        first.stop()
        clock(100)
        assertEquals(0, firstContent.childCount)
        assertEquals(1, secondContent.childCount)
        clock(1_000)
        assertEquals(1, secondContent.childCount)
        until("the banner gone") { secondContent.childCount == 0 }
        until("the auto dismiss event") { sent("crdl_in_app_message_auto_dismiss", "banner-2") }
        // Exactly one auto dismiss event: moving the banner must not count as dismissing it on the
        // first activity.
        assertEquals(1, events("crdl_in_app_message_auto_dismiss").size)
    }

    @Test
    fun pageInputsReachTheHostAndATerminatedMessageComesBack() {
        val captured = mutableListOf<Pair<String, Map<String, PropertyValue>?>>()
        // Records, in order, each event name and property map the page reports as captured inputs.
        config.inAppMessageInputsListener = object : InAppMessageInputsListener {
            override fun inputsCaptured(eventName: String, properties: Map<String, PropertyValue>?) {
                captured += eventName to properties
            }
        }
        logIn(CONTACT)
        putMessage("form-1", "modal", HTML)
        foreground()
        // Creates the message activity from the first start and tears it down at once, as if the
        // system ended it. The SDK must then start the message again, which openedMessage waits
        // for.
        Robolectric.buildActivity(InAppMessageActivity::class.java, openedIntent()).setup().pause().stop().destroy()

        val message = openedMessage()
        until("the shown event") { sent("crdl_in_app_message_shown", "form-1") && noEventsInFlight() }
        val page = shadowOf(message.binding.wvInAppMessage).getJavascriptInterface("Android")
        // The properties arrive as a JSON string. The listener gets them parsed into PropertyValue
        // entries, with the email as a StringProperty.
        page.javaClass.getMethod("crdlEventWithProperties", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(page, "form_sent", """{"phone":null,"email":"ann@example.com"}""")

        assertEquals("form_sent", captured.single().first)
        assertEquals(PropertyValue.StringProperty("ann@example.com"), captured.single().second?.get("email"))
        until("the page's event") { sent("form_sent", "form-1") }
        assertEquals("ann@example.com", events("form_sent").single().getJSONObject("properties").getString("email"))
        assertTrue(message.isFinishing)
        until("the stored message deleted") { stored().isEmpty() }
        // There is one shown event across both openings. Sending the page's event closes the
        // message without a manual dismiss event.
        assertEquals(1, events("crdl_in_app_message_shown").size)
        assertTrue(events("crdl_in_app_message_manual_dismiss").isEmpty())
    }

    // ---- helpers ----

    private fun putMessage(mcID: String, type: String, html: String, vararg more: Pair<String, String>) {
        // Extra pairs are added last, so a key in more replaces the default of the same name.
        val message = mapOf("contact" to CONTACT, "mcID" to mcID, "type" to type, "html" to html) + more
        StandIn.call("POST", "/_standin/inapp/messages", JSONObject(message).toString())
    }

    /** The app comes to the foreground with this activity on top. */
    private fun foreground(type: Class<out Activity> = HostActivity::class.java): ActivityController<out Activity> =
        Robolectric.buildActivity(type).setup()

    /** Waits while the main looper's clock goes on, for the SDK's display delay. */
    private fun until(what: String, condition: () -> Boolean) = waitUntil(what) { clock(100); condition() }

    /**
     * idleFor moves the main looper's clock by ms and runs every task due in that span, which is
     * how display delays and banner timers fire.
     */
    private fun clock(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun openedIntent(): Intent {
        // peek leaves the start recorded, so the wait does not consume it. nextStartedActivity
        // below then takes it off the queue, so each opened message is read once.
        until("the in-app message activity") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        // If some other activity was started first, the case fails here instead of building it.
        assertEquals(InAppMessageActivity::class.java.name, intent.component?.className)
        return intent
    }

    private fun openedMessage(): InAppMessageActivity =
        Robolectric.buildActivity(InAppMessageActivity::class.java, openedIntent()).setup().get()

    /**
     * The data of the last loadDataWithBaseURL call is the page the web view was given.
     */
    private fun html(webView: WebView): String = shadowOf(webView).lastLoadDataWithBaseURL.data

    /**
     * Returns one MC_ID per row of the inappmessage table, or an empty list for an empty table.
     * List(c.count) moves the cursor once per element, and use closes it.
     */
    private fun stored(): List<String> = CordialSdkDBHelper.getInstance(app).readableDatabase
        .rawQuery("SELECT MC_ID FROM inappmessage", null).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    private fun events(name: String): List<JSONObject> {
        // When StandIn has no events yet, an empty array stands in, so callers get an empty list.
        val events = StandIn.state().optJSONArray("events") ?: JSONArray()
        return (0 until events.length()).map { events.getJSONObject(it) }.filter { it.optString("event") == name }
    }

    /**
     * An event counts only when it carries the given mcID.
     */
    private fun sent(event: String, mcID: String) = events(event).any { it.optString("mcID") == mcID }

    /** Events cached while a batch is on its way wait for the next trigger, so the page acts after it. */
    private fun noEventsInFlight() = !SendingCacheState.sendingEvents.get()

    companion object {
        const val CONTACT = "inapp-contact"
        // The page every case expects the web view to load verbatim.
        const val HTML = "<html><body><p>Sale today</p><button>Shop</button></body></html>"
    }
}
