/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty default body, so the banner
 * adapter can implement this interface and override only the callbacks it uses.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * In-App message banner ActivityLifecycle listener
 */
internal interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    /**
     * Any callback an implementer does not override does nothing.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
