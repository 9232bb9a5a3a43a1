/*
 * Shows stored in-app messages one at a time, with presentedInAppMessage holding the mcID of the
 * message on screen and gating every display path. showInAppMessageIfExistAndCanBePresented checks
 * that the app is in the foreground and that the configured delay mode allows a display, then
 * fetches the latest stored message. An expired message is deleted and the check runs again; any
 * other message goes to displayInAppMessage, which starts an activity or a banner and records the
 * message as shown. Closing a message clears the gate and reruns the check, so the next stored
 * message follows. A single shared instance is reached through getInstance.
 */
package com.pritevan.feature.inappmessage

import android.content.Intent
import android.net.Uri

import app.inappmessage.LoadInAppMessagesToDeleteLambda
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.deeplink.CordialDeepLinkProcessService
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageDelayType
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerAdapter
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.lifecycle.AppLifecycleHandler
import com.pritevan.util.ActivityUtils
import com.pritevan.util.Delay
import com.pritevan.util.TimeUtils

internal class InAppMessageProcess {

    /**
     * The mcID of the message now displayed, or null when none is displayed; while it is non-null
     * every display attempt returns early, until onInAppMessageClose or
     * redisplayTerminatedInAppMessage resets it.
     */
    var presentedInAppMessage: String? = null
    private val inAppMessageUseCase =
        CordialApiConfiguration.getInstance().injection.inAppMessageInjection().inAppMessageUseCase

    /**
     * A new adapter is created for each banner display and replaces the previous one.
     */
    var bannerAdapter: InAppMessageBannerAdapter? = null


    fun openDeepLink(deepLink: String) {
        val uri = Uri.parse(deepLink)
        val cordialUri = CordialDeepLink(uri)
        CordialDeepLinkProcessService().checkOnRedirect(cordialUri)
    }

    /**
     * Clears the gate without deleting anything from storage, then runs the full display check
     * again.
     */
    fun redisplayTerminatedInAppMessage() {
        presentedInAppMessage = null
        showInAppMessageIfExistAndCanBePresented()
    }

    fun showInAppMessageIfExistAndCanBePresented() {
        // Another message is already on screen; a later close calls this again. In the background
        // nothing is shown, since the activity could not start; the next app open calls this again.
        if (presentedInAppMessage != null || !AppLifecycleHandler.isAppInForeground()) {
            return
        }

        with(CordialApiConfiguration.getInstance().inAppMessageDelayMode) {
            when (delayType) {

                // SHOW goes straight on to the fetch, and DELAYED_SHOW shows nothing from here.
                // ACTIVITIES blocks only when there is a top activity and its class is in
                // disallowedActivities; with no top activity it also goes on.
                InAppMessageDelayType.SHOW -> {}

                InAppMessageDelayType.DELAYED_SHOW -> {
                    return
                }

                InAppMessageDelayType.ACTIVITIES -> {
                    val topActivity = ActivityUtils.getTopActivity()
                    if (topActivity != null) {
                        if (disallowedActivities.contains(topActivity.javaClass)) {
                            return
                        }
                    }
                }
            }
        }

        // The fetched message passes an expiry check before it is displayed.
        inAppMessageUseCase.getLatestInAppMessage { inAppMessageData ->
            showInAppMessageIfAvailable(inAppMessageData)
        }
    }

    /**
     * Waits displayInAppMessages.displayDelayInSeconds before handing the message to
     * LoadInAppMessagesToDeleteLambda; for example, 1.5 seconds becomes 1500 ms, and toLong drops
     * any fractional millisecond.
     */
    fun showInAppMessageIfNotTappedOnPush(inAppMessageData: InAppMessageData) {
        val delay: Long =
            (CordialApiConfiguration.getInstance().inAppMessages.displayDelayInSeconds * 1000).toLong()
        // A message marked for deletion was already handled via its push, so it is dropped instead of shown
        Delay(delay).doAfterDelay(LoadInAppMessagesToDeleteLambda(this, inAppMessageData))
    }

    /**
     * Deletes the stored message by mcID even if it was not the one presented. Only when a message
     * was presented does it clear the gate and try the next one, so a close while nothing is shown
     * starts no new display.
     */
    fun onInAppMessageClose(mcID: String) {
        inAppMessageUseCase.deleteInAppIfExist(mcID)
        if (this.presentedInAppMessage != null) {
            this.presentedInAppMessage = null
            showInAppMessageIfExistAndCanBePresented()
        }
    }

    internal fun getInAppMessagesToDelete(onInAppMessagesMcIDListener: (List<String>) -> Unit) {
        inAppMessageUseCase.getInAppMessagesToDelete(onInAppMessagesMcIDListener)
    }

    internal fun removeInAppMessageToDelete(mcID: String) {
        inAppMessageUseCase.removeInAppMessageToDelete(mcID)
    }

    /**
     * Deletes the given message by mcID, then reruns the whole display check, including the
     * foreground and delay-mode tests.
     */
    internal fun removeInAppAndShowNext(inAppMessageData: InAppMessageData) {
        inAppMessageUseCase.deleteInAppIfExist(inAppMessageData.mcID)
        showInAppMessageIfExistAndCanBePresented()
    }

    private fun showInAppMessageIfAvailable(inAppMessageData: InAppMessageData) {
        if (!TimeUtils.isDateExpired(inAppMessageData.expirationTime, true)) {
            displayInAppMessage(inAppMessageData)
        } else {
            removeInAppAndShowNext(inAppMessageData)
            CordialLoggerManager.info("The in-app message has expired and will not be displayed")
        }
    }

    fun displayInAppMessage(data: InAppMessageData) {
        // Rechecks the gate because this method is public and can be called without the checks
        // above. The mcID is stored before the activity or banner starts, so a call made while it
        // is starting is ignored.
        if (presentedInAppMessage == null) {

            CordialLoggerManager.info("Displaying the in-app message with mcID = ${data.mcID}")

            presentedInAppMessage = data.mcID

            when (data.type) {

                // MODAL and FULLSCREEN both open InAppMessageActivity with the data in the
                // IN_APP_MESSAGE extra. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is
                // called on the configuration's context rather than from an activity.
                InAppMessageType.MODAL -> {
                    val intent = Intent(
                        CordialApiConfiguration.getInstance().context,
                        InAppMessageActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("IN_APP_MESSAGE", data)
                    CordialApiConfiguration.getInstance().context.startActivity(intent)
                }

                InAppMessageType.FULLSCREEN -> {
                    val intent = Intent(
                        CordialApiConfiguration.getInstance().context,
                        InAppMessageActivity::class.java
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("IN_APP_MESSAGE", data)
                    CordialApiConfiguration.getInstance().context.startActivity(intent)
                }

                InAppMessageType.BANNER_UP -> {
                    this.bannerAdapter = InAppMessageBannerAdapter()
                    bannerAdapter?.displayBanner(data)
                }

                InAppMessageType.BANNER_BOTTOM -> {
                    this.bannerAdapter = InAppMessageBannerAdapter()
                    bannerAdapter?.displayBanner(data)
                }
            }

            // Runs only in the branch that started a display, after the display for any of the
            // four types has been started.
            inAppMessageUseCase.updateInAppMessageShownData(data.mcID, true)
        }
    }

    companion object {

        private var instance: InAppMessageProcess? = null

        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun getInstance(): InAppMessageProcess {
            if (instance == null) {
                instance = InAppMessageProcess()
            }
            return instance!!
        }
    }
}
