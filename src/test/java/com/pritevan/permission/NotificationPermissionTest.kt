/*
 * Runs the SDK's notification permission flow under Robolectric. request asks the SDK for
 * permission and builds the NotificationPermissionActivity it starts. answer plays the system
 * prompt by setting permission and notification state before handing back the result.
 * educationalUi and returnResult play Android's start-for-result of the educational screen.
 * Outcomes are read from preferences, from StandIn's record of the contact's
 * crdl_notification_categories attribute and events, from the notification channels and from the
 * categories the SDK stores.
 */
package com.pritevan.permission

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.app.NotificationManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.R
import com.pritevan.feature.notification.CordialFirebaseMessagingService
import com.pritevan.feature.notification.PushesConfiguration
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUISettings
import com.pritevan.feature.notification.permission.model.EducationalUiModeEnum
import com.pritevan.feature.notification.permission.ui.NotificationPermissionActivity
import com.pritevan.feature.notification.permission.ui.NotificationPermissionEducationUIActivity
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.Preferences
import com.pritevan.testing.SdkTest
import com.pritevan.testing.StandIn
import com.pritevan.testing.waitUntil
import org.json.JSONArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotificationPermissionTest : SdkTest() {

    /**
     * Sets pushesConfiguration to SDK through SdkTest's configure hook, for every case in the
     * class.
     */
    override fun configure(config: CordialApiConfiguration) {
        config.pushesConfiguration = PushesConfiguration.SDK
    }

    private val preferences get() = Preferences(app)
    /**
     * Its shadow toggles whether notifications are enabled and lists the channels the SDK created.
     */
    private val notificationManager get() = app.getSystemService(NotificationManager::class.java)

    /** The host asks; the activity the SDK starts is created as Android would. */
    private fun request(settings: NotificationPermissionEducationalUISettings? = null): NotificationPermissionActivity {
        // Clears earlier starts, so the wait below sees only the activity this request starts.
        shadowOf(app).clearNextStartedActivities()
        CordialApi().requestNotificationPermission(settings)
        waitUntil("the permission activity started") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NotificationPermissionActivity::class.java.name, intent.component?.className)
        // setup runs create through resume, so the activity decides here whether to prompt, open
        // the educational screen or finish.
        return Robolectric.buildActivity(NotificationPermissionActivity::class.java, intent).setup().get()
    }

    /** The system prompt answers. */
    private fun answer(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // The permission and notification setting change before the callback, so the activity sees
        // the answered state while it handles the result.
        if (granted) shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        shadowOf(notificationManager).setNotificationsEnabled(granted)
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED)
        )
    }

    private fun educationalUi(permission: Activity): Activity {
        // peek leaves the started-for-result entry in place for returnResult to take later.
        val intent = shadowOf(permission).peekNextStartedActivityForResult().intent
        assertEquals(NotificationPermissionEducationUIActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(NotificationPermissionEducationUIActivity::class.java, intent).setup().get()
    }

    /** Android hands the educational screen's result back to the activity that started it. */
    private fun returnResult(permission: Activity, education: Activity) = shadowOf(permission).receiveResult(
        shadowOf(permission).nextStartedActivityForResult.intent, shadowOf(education).resultCode, shadowOf(education).resultIntent
    )

    /** Firebase hands the SDK a token; the contact goes out with it (and no categories yet). */
    private fun newToken() {
        // onNewToken is called on a created service as Firebase would call it. The wait ends when
        // StandIn's contact record shows an empty category list.
        Robolectric.buildService(CordialFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        waitUntil("the contact with the token") { sentCategories()?.length() == 0 }
    }

    private fun stored(): List<NotificationCategory> {
        var result: List<NotificationCategory>? = null
        // Reads through the SDK's own category use case; the answer comes in a callback, hence the
        // wait.
        config.injection.notificationCategoryInjection().notificationCategoryUseCase.getCategories { result = it }
        waitUntil("the stored categories read") { result != null }
        return result!!
    }

    /**
     * Returns the category ids sent, or null when StandIn has no contact for this device
     * identifier or no category attribute yet.
     */
    private fun sentCategories(): JSONArray? = StandIn.state().optJSONObject("contacts")
        ?.optJSONObject(CordialApi().getDeviceIdentifier())?.optJSONObject("attributes")?.optJSONArray("crdl_notification_categories")

    /** An event cached while another send is in flight waits for the next send, so the host flushes. */
    private fun waitForEvent(name: String) = waitUntil(name) {
        val all = StandIn.state().optJSONArray("events") ?: JSONArray()
        (0 until all.length()).any { all.getJSONObject(it).optString("event") == name }
            .also { if (!it && !SendingCacheState.sendingEvents.get()) CordialApi().flushEvents() }
    }

    @Test
    fun withoutEducationalUiThePromptIsAskedAndTwoDenialsStopIt() {
        var activity = request()
        // With no educational mode, the first request goes straight to the system prompt for
        // POST_NOTIFICATIONS.
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        answer(activity, granted = false)
        // The denial is counted in preferences, the status is saved as opt-out, and the activity
        // finishes.
        assertEquals(1, preferences.getInt(PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT, 0))
        assertEquals("opt-out", preferences.getString(PreferenceKeys.NOTIFICATION_STATUS))
        assertTrue(activity.isFinishing)

        activity = request()
        // A later grant flips the status to opt-in and sends the manual opt-in event.
        answer(activity, granted = true)
        assertEquals("opt-in", preferences.getString(PreferenceKeys.NOTIFICATION_STATUS))
        waitForEvent("crdl_device_notifications_manual_optin")

        // Revoking the permission lets a third request prompt again, and its denial brings the
        // count to 2.
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS)
        answer(request(), granted = false)
        assertEquals(2, preferences.getInt(PreferenceKeys.NOTIFICATION_PERMISSION_DENIED_COUNT, 0))
        activity = request()
        // After two denials the activity finishes without asking.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun educationalUiListsTheCategoriesAndOkSendsTheTickedOnes() {
        config.educationalUiMode = EducationalUiModeEnum.NOTIFICATION_CATEGORIES
        newToken()
        // Both categories start enabled; the wait makes sure StandIn holds them before the screen
        // is shown.
        config.setNotificationCategories(listOf(NotificationCategory("sale", "Sales", true), NotificationCategory("news", "News", true)))
        waitUntil("both categories sent") { sentCategories()?.length() == 2 }
        // Channel ids containing a hyphen are remembered, so the channels present after OK can be
        // told apart. The part before the hyphen is the category id, as the mapping below reads
        // it.
        val oldChannels = notificationManager.notificationChannels.map { it.id }.filter { it.contains('-') }.toSet()
        // With showUntilAllowed true, the educational screen appears again on the next request
        // while the permission is still not granted.
        val settings = NotificationPermissionEducationalUISettings(null, null, showUntilAllowed = true)

        var permission = request(settings)
        var education = educationalUi(permission)
        val list = education.findViewById<RecyclerView>(R.id.rv_notification_categories)
        // findViewHolderForAdapterPosition only finds laid-out rows; both are on screen here, and
        // the !! fails otherwise.
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Sales", "News"), rows.map { it.findViewById<TextView>(R.id.tv_item).text.toString() })
        // Both categories start enabled, so clicking News's checkbox unticks it.
        rows[1].findViewById<CheckBox>(R.id.cb_item).performClick()
        education.findViewById<android.view.View>(R.id.btn_ok).performClick()
        assertTrue(education.isFinishing)
        returnResult(permission, education)

        // Once the OK result is back, the permission activity asks the system prompt.
        assertArrayEquals(arrayOf(POST_NOTIFICATIONS), shadowOf(permission).lastRequestedPermission.requestedPermissions)
        waitUntil("the ticked category sent") { sentCategories()?.toString() == "[\"sale\"]" }
        val channels = notificationManager.notificationChannels.filter { it.id.contains('-') }
        // Every hyphenated channel has a new id, so the old channels were not kept. sale gets
        // IMPORTANCE_HIGH and the unticked news gets IMPORTANCE_NONE.
        assertTrue(channels.none { it.id in oldChannels })
        assertEquals(
            mapOf("sale" to NotificationManager.IMPORTANCE_HIGH, "news" to NotificationManager.IMPORTANCE_NONE),
            channels.associate { it.id.substringBefore('-') to it.importance }
        )

        // The permission was never answered, so the screen shows again. Skip returns to the
        // permission activity, which finishes without prompting.
        permission = request(settings)
        education = educationalUi(permission)
        education.findViewById<android.view.View>(R.id.btn_skip).performClick()
        returnResult(permission, education)
        assertNull(shadowOf(permission).lastRequestedPermission)
        assertTrue(permission.isFinishing)
    }

    @Test
    fun okKeepsTheCategoriesScrolledOutOfView() {
        config.educationalUiMode = EducationalUiModeEnum.NOTIFICATION_CATEGORIES
        newToken()
        // 30 categories are more than the screen lays out at once, so row 29 has no view holder.
        config.setNotificationCategories((1..30).map { NotificationCategory("c$it", "Category $it", true) })
        waitUntil("the categories sent") { sentCategories()?.length() == 30 }

        val permission = request()
        val education = educationalUi(permission)
        val list = education.findViewById<RecyclerView>(R.id.rv_notification_categories)
        assertNull(list.findViewHolderForAdapterPosition(29))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_item).performClick()
        education.findViewById<android.view.View>(R.id.btn_ok).performClick()
        returnResult(permission, education)

        // Unticking c1 sends the other 29, so rows never scrolled into view keep their enabled
        // state on OK.
        waitUntil("the ticked categories sent") { sentCategories()?.length() == 29 }
        waitUntil("the categories stored again") { stored().size == 30 }
        // All 30 are stored again, with c1 alone disabled; substringBefore('-') drops any part
        // after a hyphen before comparing.
        assertEquals(listOf("c1"), stored().filter { !it.state }.map { it.id.substringBefore('-') })
    }

    @Test
    fun customModeWithoutALayoutCancelsTheEducationalScreen() {
        config.educationalUiMode = EducationalUiModeEnum.CUSTOM
        // CUSTOM mode with settings that give no layout: the educational screen finishes at once
        // with RESULT_CANCELED.
        val permission = request(NotificationPermissionEducationalUISettings(null, null))
        val education = educationalUi(permission)
        assertTrue(education.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(education).resultCode)
    }

    @Test
    fun grantedPermissionFinishesWithoutAsking() {
        // The permission is already granted, so the activity finishes without making a request.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        val activity = request()
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertTrue(activity.isFinishing)
    }
}
