/*
 * Provides activity helpers: it finds a running activity by reading the framework's ActivityThread
 * through reflection, and it reads an activity's manifest metadata. It also picks a view group to
 * host overlay content and makes the status bar transparent. getContainerView builds on
 * getActivityInfo: it reads an integer container id from the metadata, then falls back to the
 * content view. Package manager lookups use the context from
 * CordialApiConfiguration.getInstance().
 */
package com.pritevan.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.pritevan.api.CordialApiConfiguration

internal object ActivityUtils {

    /**
     * Gets the first non-paused activity by reflecting on the ActivityThread.
     */
    @SuppressLint("PrivateApi")
    fun getTopActivity(): Activity? {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val activitiesField = activityThreadClass.getDeclaredField("mActivities")
        activitiesField.isAccessible = true
        // Reads the private mActivities map of the current ActivityThread, and returns null when
        // that field holds null.
        val activities = (activitiesField.get(activityThread) ?: return null)
        if (activities is Map<*, *>) {
            val values: Collection<*> = activities.values
            // Returns the first record whose paused flag is false, so the map's iteration order
            // decides between several unpaused activities.
            for (activityRecord in values) {

                val activityRecordClass: Class<*> = activityRecord!!.javaClass
                val pausedField = activityRecordClass.getDeclaredField("paused")
                pausedField.isAccessible = true
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = activityRecordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    return activityField[activityRecord] as Activity
                }
            }
        }
        return null
    }

    /**
     * Builds a ComponentName from the class's canonical name in the configured context's package
     * and asks PackageManager for its info with metadata. Returns null when the class has no
     * canonical name (anonymous or local classes) or when the lookup throws, as for an activity
     * not declared in the manifest.
     */
    fun getActivityInfo(activity: Class<*>): ActivityInfo? {
        var activityInfo: ActivityInfo? = null
        activity.canonicalName?.let { name ->
            val context = CordialApiConfiguration.getInstance()
                .context
            val cn = ComponentName(context, name)
            activityInfo = try {
                context.packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA)
            } catch (e: Exception) {
                null
            }
        }
        return activityInfo
    }

    fun getContainerView(activity: Activity): ViewGroup? {
        val activityInfo: ActivityInfo? = ActivityUtils.getActivityInfo(activity.javaClass)
        var view: View? = null
        // A missing bundle gives null and a missing key gives 0, and both mean no container is
        // configured.
        val containerId = activityInfo?.metaData?.getInt(
            "com.pritevan.feature.inappmessage.ui.banner.BANNER_CONTAINER_ID",
            0
        )
        if (containerId != null && containerId != 0) {
            view = activity.findViewById(containerId)
        }
        // Falls back to the content view when no id is set or the id is not found in this
        // activity's layout.
        if (view == null) {
            view = activity.findViewById(android.R.id.content)
        }
        // A found view that is not a ViewGroup gives null, not the content fallback.
        return if (view is ViewGroup) view else null
    }

    fun setStatusBarTransparent(activity: Activity) {
        val window = activity.window
        val attributes = window.attributes
        // Clears the translucent-status flag so the status bar color set below takes effect.
        attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS.inv()
        window.attributes = attributes
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        val w = activity.window
        val noLimitsAttributes = w.attributes
        // OR keeps the existing window flags while adding the no-limits flag, so the window can
        // extend past screen decorations.
        noLimitsAttributes.flags = noLimitsAttributes.flags or flags
        w.attributes = noLimitsAttributes
    }

}
