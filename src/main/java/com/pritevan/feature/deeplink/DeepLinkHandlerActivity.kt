/*
 * Receives ACTION_VIEW intents, wraps their data URI in a CordialDeepLink and hands it to a new
 * CordialDeepLinkProcessService. It then finishes at once.
 */
package com.pritevan.feature.deeplink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pritevan.feature.deeplink.model.CordialDeepLink

internal class DeepLinkHandlerActivity : Activity() {
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later getIntent calls see the new link, not the one
        // that launched the activity.
        setIntent(intent)
        if (intent?.action == Intent.ACTION_VIEW) {
            // Data may be null and is passed to CordialDeepLink as it is.
            val data = intent?.data
            val link = CordialDeepLink(data)
            CordialDeepLinkProcessService().checkOnRedirectAndWebOnly(link)
        }
        // Finish runs for every intent, including other actions, so the activity does not stay
        // open.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()

        if (intent?.action == Intent.ACTION_VIEW) {
            val data = intent?.data

            val link = CordialDeepLink(data)
            CordialDeepLinkProcessService().checkOnRedirectAndWebOnly(link)
        }

        finish()
    }
}
