/*
 * Receives carousel previous/next broadcasts and passes the matched action, with the original
 * intent, to CordialNotificationPendingIntent.
 */
package com.pritevan.feature.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pritevan.feature.notification.CordialNotificationPendingIntent
import com.pritevan.feature.notification.carousel.NotificationCarouselItemAction

/**
 * Relays a carousel's previous/next tap to the carousel's runtime receiver, as
 * NotificationCarouselOpenItemActivity does for opening an item.
 */
internal class CarouselItemActionBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent, or one whose action matches no NotificationCarouselItemAction, is
        // ignored.
        val action = NotificationCarouselItemAction.findAction(intent?.action) ?: return
        CordialNotificationPendingIntent.sendNotificationCarouselItemActionBroadcast(context, intent, action)
    }
}
