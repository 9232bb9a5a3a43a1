/*
 * Turns the first started activity into app-open handling and the last stopped one into app-close
 * handling. Opening sends the open event, updates timestamps and shows a pending in-app message;
 * closing sends the close event and flushes cached events. The counter sits in the companion, so
 * isAppInForeground needs no instance.
 */
package com.pritevan.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.sendevent.model.EventCacheSendingReason

/**
 * Counts the host's started activities to tell when the app comes to the foreground or goes to
 * the background.
 */
internal class AppLifecycleHandler : Application.ActivityLifecycleCallbacks {

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old count: going from 0 to 1 opens the app, while going
        // from 1 to 2 does nothing.
        if (startedActivities++ == 0) {
            CordialApi().sendSystemEvent(C.EVENT_NAME_APP_OPEN)
            val injection = CordialApiConfiguration.instance.injection
            injection.timestampsInjection().timestampsUseCase.updateTimestamps()
            InAppMessageProcess.getInstance().showInAppMessageIfExistAndCanBePresented()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Example: going from 2 to 1 sends nothing, and going from 1 to 0 sends the close event; a
        // stop at 0 leaves the count at 0.
        if (startedActivities > 0 && --startedActivities == 0) {
            CordialApi().sendSystemEvent(C.EVENT_NAME_APP_CLOSE)
            CordialApiConfiguration.instance.injection.sendEventInjection()
                .sendEventUseCase.sendCachedEvents(EventCacheSendingReason.APP_CLOSE)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var startedActivities = 0

        fun isAppInForeground(): Boolean = startedActivities > 0
    }
}
