/*
 * Lets callers report whether notifications are enabled for a given context.
 */
package com.pritevan.feature.notification

import android.content.Context

interface OnNotificationStatusListener {
    fun areNotificationsEnabled(context: Context): Boolean
}
