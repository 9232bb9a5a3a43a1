/*
 * Runs NotificationTapAction with this activity's intent and closes.
 */
package com.pritevan.feature.notification.ui

import android.app.Activity
import android.os.Bundle
import app.notification.push.NotificationTapAction

/**
 * Receives a notification tap from API 31, where a receiver may no longer start an activity. It
 * has no UI and finishes at once.
 */
internal class NotificationTrampolineActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NotificationTapAction(this, intent)()
        // finish() follows the tap action, so the activity never stays on screen.
        finish()
    }
}
