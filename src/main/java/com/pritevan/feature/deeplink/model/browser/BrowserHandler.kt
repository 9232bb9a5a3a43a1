package com.pritevan.feature.deeplink.model.browser

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.util.getDefaultUri
import com.pritevan.util.getUriWithScheme

internal class BrowserHandler() :Browser {

    override fun openLink(uri: Uri) {

        val context =  CordialApiConfiguration.instance.context
        val uri = uri.getUriWithScheme()

        // STEP 1 - Find Default Browser
        //Retrieve package name of current default browser
        val browserIntent = Intent(Intent.ACTION_VIEW, getDefaultUri())
        // Query PackageManager for the activity that handles this kind of request
        val info = context.packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)

        // STEP 2 - Open new intent and specify the browser's package name
        if (info?.activityInfo != null && info.activityInfo.packageName != "android") {
            // Set package name of a browser
            browserIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
            // The default browser was resolved with a generic link, so the real link is set only
            // after the browser is pinned.
            browserIntent.data = uri
            // NEW_TASK is needed because the configured context may not be an activity; CLEAR_TASK
            // starts the browser in a fresh task.
            browserIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // check if any of the installed apps can open such kind of link
            if (browserIntent.resolveActivity(context.packageManager) != null) {
                // If the pinned browser cannot handle this link, nothing is opened.
                context.startActivity(browserIntent)
            }
        } else {
            // default open functionality
            val defaultIntent = Intent(Intent.ACTION_VIEW)
            defaultIntent.data = uri
            defaultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // Reached when there is no default browser or only the system resolver answers, so the
            // system picks the handler.
            ContextCompat.startActivity(context, defaultIntent, null)
        }
    }
}
