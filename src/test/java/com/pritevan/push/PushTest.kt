/*
 * Drives the SDK's push handling end to end under Robolectric: each test calls
 * CordialFirebaseMessagingService as Firebase would, through onNewToken or onMessageReceived with
 * a RemoteMessage built from string pairs, and then checks three sides. The host side comes from
 * the lists that the listeners set in configure fill. The device side comes from the notifications
 * and channels that Robolectric's NotificationManager shadow holds. The backend side comes from
 * StandIn.state(), which holds the contacts and events the SDK sent. The SDK sends from its own
 * threads, so every backend check goes through waitUntil, and building an Activity with
 * Robolectric moves the app to the foreground, which changes how the SDK handles a push.
 */
package com.pritevan.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ViewFlipper
import com.google.firebase.messaging.RemoteMessage
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.R
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.deeplink.model.CordialDeepLinkOpenListener
import com.pritevan.feature.deeplink.model.DeepLinkAction
import com.pritevan.feature.inboxmessage.CordialInboxMessageListener
import com.pritevan.feature.notification.CordialFirebaseMessagingService
import com.pritevan.feature.notification.CordialPushNotificationListener
import com.pritevan.feature.notification.PushesConfiguration
import com.pritevan.feature.notification.carousel.NotificationCarouselOpenItemActivity
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.ui.NotificationTrampolineActivity
import com.pritevan.storage.preferences.PreferenceKeys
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : SdkTest() {

    /** What the host's listeners were told. */
    private val tokens = mutableListOf<String>()
    /**
     * Each entry pairs the push's mcID (null when the push has none) with the foreground flag, so
     * ("mc-1" to false) means mc-1 arrived in the background.
     */
    private val received = mutableListOf<Pair<String?, Boolean>>()
    private val clicked = mutableListOf<String?>()
    private val dismissed = mutableListOf<String?>()
    private val inbox = mutableListOf<String>()
    private val deepLinks = mutableListOf<String>()

    /**
     * startSdk calls this before initialize, so these listeners and PushesConfiguration.SDK are in
     * place from the SDK's first push; each listener only appends, so lists keep the order of the
     * calls.
     */
    override fun configure(config: CordialApiConfiguration) {
        config.pushesConfiguration = PushesConfiguration.SDK
        config.pushNotificationListener = object : CordialPushNotificationListener {
            override fun onNotificationReceived(remoteMessage: RemoteMessage, isReceivedInForeground: Boolean) {
                received += remoteMessage.data["mcID"] to isReceivedInForeground
            }
            override fun onNotificationClicked(remoteMessage: RemoteMessage) { clicked += remoteMessage.data["mcID"] }
            override fun onNotificationDismissed(remoteMessage: RemoteMessage) { dismissed += remoteMessage.data["mcID"] }
            override fun onFcmTokenReceived(token: String) { tokens += token }
        }
        config.inboxMessageListener = object : CordialInboxMessageListener {
            override fun newInboxMessageDelivered(mcID: String) { inbox += mcID }
        }
        config.deepLinkListener = object : CordialDeepLinkOpenListener {
            // Only the link's URI is recorded and onComplete is never called, so nothing else runs
            // after the SDK hands the link over.
            override fun appOpenViaDeepLink(
                context: Context?, cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, onComplete: ((DeepLinkAction) -> Unit)?
            ) { deepLinks += cordialDeepLink.uri.toString() }
        }
    }

    /** The messaging service as Firebase starts it. */
    private val service by lazy { Robolectric.buildService(CordialFirebaseMessagingService::class.java).create().get() }

    /**
     * Every pair becomes a string extra of the Bundle the message wraps, which the listeners read
     * back through remoteMessage.data, e.g. push("mcID" to "mc-1") gives data["mcID"] == "mc-1".
     */
    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })

    /**
     * Served by StandIn's PNG route; the n query only makes the URLs differ, so the three carousel
     * items (n = 1, 2, 3) name three separate images.
     */
    private fun image(n: Int = 0) = "${StandIn.url}/_standin/push/image.png?n=$n"

    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)
    /**
     * Read through the shadow, so a test sees everything posted without a real status bar; the
     * getter reads afresh on each access.
     */
    private val notifications: List<Notification> get() = shadowOf(notificationManager).allNotifications

    /**
     * The contact as StandIn last merged it, keyed by this device's identifier; null until the SDK
     * has sent one.
     */
    private fun contact(): JSONObject? =
        StandIn.state().optJSONObject("contacts")?.optJSONObject(CordialApi().getDeviceIdentifier())

    /**
     * Null until a contact carrying the categories attribute has been sent, which lets waits tell
     * "not sent yet" from "sent as empty".
     */
    private fun sentCategories(): JSONArray? =
        contact()?.optJSONObject("attributes")?.optJSONArray("crdl_notification_categories")

    /**
     * Flattens the backend's events array into a list, giving an empty list before the first
     * accepted batch.
     */
    private fun events(): List<JSONObject> {
        val all = StandIn.state().optJSONArray("events") ?: return emptyList()
        return (0 until all.length()).map { all.getJSONObject(it) }
    }

    /**
     * An event cached while another send is in flight waits for the next send (events area), so
     * the host flushes while it waits.
     */
    private fun waitForEvent(name: String, mcID: String? = null) = waitUntil(name) {
        // Matches the event name, and the mcID only when one is asked for; when the event is still
        // missing and no event send is running, a flush pushes the cached events out on this poll,
        // and the check on sendingEvents keeps it from starting a second send beside a running
        // one.
        events().any { it.optString("event") == name && (mcID == null || it.optString("mcID") == mcID) }
            .also { if (!it && !SendingCacheState.sendingEvents.get()) CordialApi().flushEvents() }
    }

    /**
     * Waits for both the token and the categories attribute, so a category test starts from a
     * contact the backend already holds with its categories.
     */
    private fun newToken(token: String) {
        service.onNewToken(token)
        waitUntil("the contact with its token and categories") { sentCategories() != null && contact()?.optString("token") == token }
    }

    @Test
    fun newTokenIsStoredSentWithTheContactAndHandedToTheHost() {
        // Called directly, as Firebase does when it issues a token.
        service.onNewToken("token-1")

        // The token is stored and handed to the listener before onNewToken returns, so these two
        // checks don't wait; only the send to the backend is polled.
        assertEquals("token-1", Preferences(app).getString(PreferenceKeys.FIREBASE_TOKEN))
        assertEquals(listOf("token-1"), tokens)
        waitUntil("the contact sent with the token") { contact()?.optString("token") == "token-1" }
    }

    @Test
    fun pushInTheBackgroundIsPostedAndReportedButNotInTheForeground() {
        // No activity has been started yet, so the SDK handles this push as a background one.
        service.onMessageReceived(push("mcID" to "mc-1", "title" to "Sale", "body" to "Half price", "imageURL" to image()))

        waitUntil("the notification") { notifications.isNotEmpty() }
        val notification = notifications.single()
        assertEquals("crdl_notification_channel", notification.channelId)
        assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Half price", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The large icon comes from the image at imageURL, which the SDK fetched from StandIn.
        assertNotNull(notification.getLargeIcon())
        assertEquals(listOf("mc-1" to false), received)
        waitForEvent("crdl_notification_delivered_in_background", "mc-1")

        // With an activity started the app is in the foreground; showPushInForeground is left at
        // its default here, so the next push must be neither posted nor reported, and settle lets
        // queued work run before that absence is checked.
        Robolectric.buildActivity(Activity::class.java).setup()
        service.onMessageReceived(push("mcID" to "mc-2", "title" to "Sale", "body" to "Again"))
        settle()
        assertEquals(1, notifications.size)
        // Still one: in the foreground without showPushInForeground, onNotificationReceived is not
        // called either, unlike the later test, where it is called with true.
        assertEquals(1, received.size)
    }

    @Test
    fun carouselStepsThroughItsItemsAndOpensOne() {
        // Three items, each with its own image (n = 1, 2, 3) and deep link, passed to the SDK as a
        // JSON array string under "carousel".
        val items = JSONArray((1..3).map { JSONObject().put("imageURL", image(it)).put("deepLink", "https://shop.example/item/$it") })
        service.onMessageReceived(push("mcID" to "mc-c", "title" to "Pick one", "body" to "Three items", "carousel" to items.toString()))
        waitUntil("the carousel notification") { notifications.isNotEmpty() }

        // Inflates the expanded RemoteViews of the latest notification on each call, so after a
        // tap, which the SDK answers by posting again, it reads the notification as last posted.
        fun expanded() = notifications.last().bigContentView.apply(app, FrameLayout(app))
        fun shown() = expanded().findViewById<ViewFlipper>(R.id.viewFlipper).displayedChild
        // The click sends the PendingIntent the RemoteViews set on that view, which is how the SDK
        // learns of the tap.
        fun tap(id: Int) = expanded().findViewById<android.view.View>(id).performClick()
        assertEquals(3, expanded().findViewById<ViewFlipper>(R.id.viewFlipper).childCount)
        assertEquals(0, shown())

        // Next, next, prev moves the shown index 0 → 1 → 2 → 1, so the item open at the end is the
        // second one.
        tap(R.id.btn_carousel_next_item)
        waitUntil("the second item") { shown() == 1 }
        tap(R.id.btn_carousel_next_item)
        waitUntil("the third item") { shown() == 2 }
        tap(R.id.btn_carousel_prev_item)
        waitUntil("the second item again") { shown() == 1 }

        // Tapping the flipper opens the shown item; Robolectric only records the started Intent,
        // so the test builds the activity from it to run its code.
        tap(R.id.viewFlipper)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(NotificationCarouselOpenItemActivity::class.java.name, open.component?.className)
        Robolectric.buildActivity(NotificationCarouselOpenItemActivity::class.java, open).setup()
        // Index 1 is shown, so the deep link handed to the host is the second item's.
        waitUntil("the item's deep link") { deepLinks == listOf("https://shop.example/item/2") }
        waitForEvent("crdl_deep_link_open")
    }

    @Test
    fun tapOpensTheDeepLinkAndDismissIsReported() {
        service.onMessageReceived(push("mcID" to "mc-t", "title" to "Sale", "body" to "Tap me", "deepLink" to "https://shop.example/sale"))
        waitUntil("the notification") { notifications.isNotEmpty() }
        val notification = notifications.single()

        // Sends the tap intent; it starts NotificationTrampolineActivity, which Robolectric
        // records but does not run, so it is built from the recorded Intent.
        notification.contentIntent.send()
        val trampoline = shadowOf(app).nextStartedActivity
        assertEquals(NotificationTrampolineActivity::class.java.name, trampoline.component?.className)
        val activity = Robolectric.buildActivity(NotificationTrampolineActivity::class.java, trampoline).setup().get()
        // The trampoline finishes itself during setup, after handling the tap.
        assertTrue(activity.isFinishing)
        waitForEvent("crdl_notification_tap", "mc-t")
        assertEquals(listOf("mc-t"), clicked)
        // After the tap, the SDK reports the tapped push's mcID as the current one.
        assertEquals("mc-t", CordialApi().getMcID())
        assertEquals(listOf("https://shop.example/sale"), deepLinks)

        // The delete intent fires as when the user swipes the notification away, giving the
        // dismissed event and callback.
        notification.deleteIntent.send()
        waitForEvent("crdl_notification_dismissed", "mc-t")
        assertEquals(listOf("mc-t"), dismissed)
    }

    @Test
    fun inboxPushTellsTheHostAndInAppPushFetchesTheList() {
        // An inbox push has no title or body; the SDK only tells the host its mcID.
        service.onMessageReceived(push("mcID" to "mc-i", "inbox" to "true"))
        waitUntil("the host told of the inbox message") { inbox == listOf("mc-i") }

        val preferences = Preferences(app)
        // The timestamp key appears only once the in-app list has been fetched, so its absence
        // first and presence after shows that the inApp push triggered the fetch.
        assertFalse(preferences.contains(PreferenceKeys.LAST_IN_APP_TIMESTAMP))
        service.onMessageReceived(push("mcID" to "mc-a", "inApp" to "true"))
        waitUntil("the in-app list fetched") { preferences.contains(PreferenceKeys.LAST_IN_APP_TIMESTAMP) }
        // Neither the inbox push nor the inApp push is posted as a notification.
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun categoriesBecomeChannelsRowsAndTheContactAttribute() {
        newToken("token-1")

        // "sale" is enabled with a description and "news" disabled; the SDK makes a channel for
        // each and sends only the enabled ids to the contact.
        config.setNotificationCategories(
            listOf(NotificationCategory("sale", "Sales", true, "Discounts"), NotificationCategory("news", "News", false))
        )

        // Only the enabled id is sent, so the attribute reads exactly ["sale"].
        waitUntil("the enabled category sent") { sentCategories()?.toString() == "[\"sale\"]" }
        // Category channels are named "<category id>-<suffix>", and are keyed here by the part
        // before '-'; the SDK's fixed channels use underscores and no '-', which is why filters on
        // '-' below keep only category channels.
        val channels = notificationManager.notificationChannels.associateBy { it.id.substringBefore('-') }
        // An enabled category gets a high-importance channel and a disabled one IMPORTANCE_NONE.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channels.getValue("sale").importance)
        assertEquals(NotificationManager.IMPORTANCE_NONE, channels.getValue("news").importance)
        // The stored rows carry the full channel ids, suffix included, matching the category
        // channels one for one.
        assertEquals(channels.values.filter { it.id.contains('-') }.map { it.id }.toSet(), stored().map { it.id }.toSet())

        // Deleting the channel as a user could, then rechecking, makes the SDK treat "sale" as
        // disabled, so the attribute becomes an empty array.
        notificationManager.deleteNotificationChannel(channels.getValue("sale").id)
        config.injection.notificationCategoryInjection().notificationCategoryUseCase.checkNotificationCategoriesStatus(app)
        waitUntil("a category without its channel sent as disabled") { sentCategories()?.length() == 0 }
    }

    @Test
    fun inTheForegroundShowPushInForegroundPostsSilentlyButNotAnInAppPush() {
        // Set after initialize; the foreground test below shows the SDK reads it when a push
        // arrives.
        config.showPushInForeground = true
        Robolectric.buildActivity(Activity::class.java).setup()

        service.onMessageReceived(push("mcID" to "mc-f", "title" to "Sale", "body" to "Now"))
        waitUntil("the notification") { notifications.isNotEmpty() }
        // In the foreground the push goes to the silent channel with its body as big text, and
        // that channel has no sound.
        assertEquals("crdl_notification_silent_on_foreground", notifications.single().channelId)
        assertEquals("Now", notifications.single().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
        assertNull(notificationManager.getNotificationChannel("crdl_notification_silent_on_foreground").sound)
        assertEquals(listOf("mc-f" to true), received)
        waitForEvent("crdl_notification_delivered_in_foreground", "mc-f")

        // An inApp push is still not posted, even with showPushInForeground, so the count stays at
        // one.
        service.onMessageReceived(push("mcID" to "mc-a", "title" to "Sale", "body" to "In-app", "inApp" to "true"))
        settle()
        assertEquals(1, notifications.size)
    }

    @Test
    fun aCategoryLeftOutLaterLosesItsRowAndChannel() {
        newToken("token-1")
        // Both enabled, so the attribute lists two ids before the second call narrows the list.
        config.setNotificationCategories(listOf(NotificationCategory("sale", "Sales", true), NotificationCategory("news", "News", true)))
        waitUntil("both categories sent") { sentCategories()?.length() == 2 }

        // Leaving "news" out of the new list removes its stored row and its channel, and drops it
        // from the attribute.
        config.setNotificationCategories(listOf(NotificationCategory("sale", "Sales", true)))
        waitUntil("only the kept category sent") { sentCategories()?.toString() == "[\"sale\"]" }
        assertEquals(listOf("sale"), notificationManager.notificationChannels.filter { it.id.contains('-') }.map { it.id.substringBefore('-') })
        assertEquals(listOf("sale"), stored().map { it.id.substringBefore('-') })
    }

    private fun stored(): List<NotificationCategory> {
        // getCategories answers through a callback, so the result is polled for; the !! can't
        // throw, since waitUntil fails the test before returning while it is null.
        var result: List<NotificationCategory>? = null
        config.injection.notificationCategoryInjection().notificationCategoryUseCase.getCategories { result = it }
        waitUntil("the stored categories read") { result != null }
        return result!!
    }
}
