/*
 * Shows an in-app banner over the top activity and keeps it alive across activity pauses and
 * resumes until it closes. displayBanner stores the message and registers for lifecycle callbacks.
 * It then adds a view to the content frame on the main thread, sends a shown event and starts a
 * Timer. A pause removes the view and stops the timer; a resume adds a fresh view and starts the
 * timer again. onInAppBannerClose unregisters the callbacks, clears the view and timer, may send a
 * dismiss event, and tells InAppMessageProcess which mcID closed.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.util.ActivityUtils
import com.pritevan.util.runOnMainThread

/**
 * In-App message banner adapter
 */
internal class InAppMessageBannerAdapter
    : ActivityLifecycleListener,
    InAppMessageBannerView.OnInAppBannerViewListener {

    private val apiConfiguration: CordialApiConfiguration = CordialApiConfiguration.getInstance()
    private val context: Context = apiConfiguration.context
    private val cordialApi = CordialApi()

    internal var currentMessage: InAppMessageData? = null
    var bannerView: InAppMessageBannerView? = null
    private var bannerTimer: Timer? = null
    private var timedOut = false

    // Each call builds a new view, and bannerView keeps the latest one so the pause, timer and
    // close paths can reach it.
    internal fun onCreateView(inAppData: InAppMessageData): View {
        val view = InAppMessageBannerView(context, inAppData, this)
        bannerView = view
        return view.onCreateView()
    }

    fun displayBanner(inAppMessageData: InAppMessageData) {
        currentMessage = inAppMessageData
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
        ActivityUtils.getTopActivity()?.let { activity ->
            // Attaches a freshly created banner view to the activity's content frame
            runOnMainThread {
                // currentMessage is read again when the block runs, so if it is null by then, no
                // view is added.
                currentMessage?.let { inAppData ->
                    activity.findViewById<ViewGroup>(android.R.id.content)?.addView(onCreateView(inAppData))
                }
            }
        }
        // The shown event goes out only for a message not already marked shown; this method never
        // sets that flag.
        if (!inAppMessageData.isInAppMessageShown) {
            cordialApi.sendSystemEventWithProperties(
                eventName = "crdl_in_app_message_shown",
                mcID = inAppMessageData.mcID
            )
        }
        // Reset so that dismiss events for this new banner are reported.
        timedOut = false
        bannerTimer = object : Timer(apiConfiguration.inAppBannerDisplayTime) {
            override fun onFinish() {
                // Runs before onInAppBannerClose, because that call sets bannerView to null.
                // timedOut is still false during the close, so the auto-dismiss event is sent.
                // Setting it afterwards keeps a later close from sending another dismiss event.
                bannerView?.hideBannerWithAnimation()
                onInAppBannerClose(true, true)
                timedOut = true
            }
        }
        bannerTimer?.start()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // bannerView is null after a close, so a resume with no open banner adds nothing.
        if (bannerView != null) {
            activity?.let { act ->
                // Attaches a freshly created banner view to the activity's content frame
                runOnMainThread {
                    currentMessage?.let { inAppData ->
                        act.findViewById<ViewGroup>(android.R.id.content)?.addView(onCreateView(inAppData))
                    }
                }
            }
            bannerTimer?.start()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        bannerView?.removeBannerView()
        bannerTimer?.stop()
    }

    // region OnInAppBannerViewListener

    override fun onCustomEvent(eventName: String, properties: Map<String, PropertyValue>?) {
        cordialApi.sendEvent(
            eventName = eventName,
            properties = properties
        )
    }

    override fun onSetMcID(mcID: String) {
        cordialApi.setMcID(mcID = mcID)
    }

    override fun onInAppBannerClose(isDismiss: Boolean, isAutoClose: Boolean) {
        (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(this)
        // Stopped before the reference is dropped, since nothing else could stop it afterwards.
        bannerTimer?.stop()
        bannerView = null
        bannerTimer = null
        if (isDismiss && !timedOut) {
            val eventName = if (isAutoClose) {
                "crdl_in_app_message_auto_dismiss"
            } else {
                "crdl_in_app_message_manual_dismiss"
            }
            cordialApi.sendSystemEventWithProperties(eventName = eventName, mcID = currentMessage?.mcID)
        }
        // currentMessage is not cleared here, so it still holds the closed message's mcID.
        currentMessage?.let {
            InAppMessageProcess.getInstance().onInAppMessageClose(it.mcID)
        }
    }

    //endregion
}
