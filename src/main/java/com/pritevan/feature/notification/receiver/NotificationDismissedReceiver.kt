/*
 * Handles a swiped-away push. It closes the notification's carousel receiver, sends a dismissed
 * system event with the message's mcID, and tells the app's push listener if one is set.
 */
package com.pritevan.feature.notification.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.push.NotificationTapAction
import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.notification.CordialNotificationPendingIntent
import com.pritevan.feature.notification.carousel.NotificationCarouselItemAction

internal class NotificationDismissedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Intents without a readable remote message end here, so no event is sent.
        val remoteMessage = NotificationTapAction.getRemoteMessage(intent) ?: return
        // The carousel receiver of this notification, if any, is no longer needed.
        CordialNotificationPendingIntent.sendNotificationCarouselItemActionBroadcast(
            context, intent, NotificationCarouselItemAction.CLOSE
        )
        CordialApi().sendSystemEvent(C.EVENT_NAME_PUSH_NOTIFICATION_DISMISSED, remoteMessage.data[C.MC_ID])
        // The app's listener is told last, after the event has been handed off.
        CordialApiConfiguration.instance.pushNotificationListener?.onNotificationDismissed(remoteMessage)
    }
}
