/*
 * Runs NotificationTapAction on the tapped notification's intent.
 */
package com.pritevan.feature.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.push.NotificationTapAction

/**
 * Receives a notification tap below API 31; from API 31 NotificationTrampolineActivity does the
 * same work.
 */
internal class NotificationClickedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent is passed on unchanged; NotificationTapAction decides how to handle it.
        NotificationTapAction(context, intent)()
    }
}
