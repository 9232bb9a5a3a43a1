/*
 * Builds the PendingIntents attached to notifications and carousel items, and relays carousel
 * actions as broadcasts. Each intent carries a "bundle" extra holding "notification_id", and click
 * and dismiss intents also carry the RemoteMessage under "REMOTE_MESSAGE". The notification id is
 * also the request code, so intents for different notifications stay apart, while asking again
 * with the same id and an equal intent matches the PendingIntent that already exists. Receivers
 * read the id back from the bundle, and sendNotificationCarouselItemActionBroadcast turns a
 * carousel tap into a broadcast whose action is specific to that id.
 */
package com.pritevan.feature.notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.TaskStackBuilder
import com.pritevan.feature.notification.carousel.NotificationCarouselItemAction
import com.pritevan.feature.notification.carousel.NotificationCarouselOpenItemActivity
import com.pritevan.feature.notification.receiver.CarouselItemActionBroadcastReceiver
import com.pritevan.feature.notification.receiver.NotificationClickedReceiver
import com.pritevan.feature.notification.receiver.NotificationDismissedReceiver
import com.pritevan.feature.notification.ui.NotificationTrampolineActivity
import com.google.firebase.messaging.RemoteMessage

object CordialNotificationPendingIntent {
    /**
     * Create [PendingIntent] to be triggered when notification is clicked
    */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun createOnClickedIntent(context: Context, remoteMessage: RemoteMessage, notificationId: Int): PendingIntent? {
        // On Android 12 (S) and later the tap opens the trampoline activity directly through a
        // task stack, since the platform there blocks starting activities from a receiver reached
        // by a notification tap. Older versions go through NotificationClickedReceiver instead.
        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            val intent = Intent(context.applicationContext, NotificationTrampolineActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("notification_id", notificationId)
            intent.putExtra("bundle", bundle)
            intent.putExtra("REMOTE_MESSAGE", remoteMessage)

            val stackBuilder = TaskStackBuilder.create(context)
            // Adds any parent activities declared for the trampoline activity ahead of it, so Back
            // from it follows that parent chain.
            stackBuilder.addNextIntentWithParentStack(intent)

            // Apps targeting S must state mutability, so FLAG_IMMUTABLE is given here with no
            // version check.
            stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_IMMUTABLE)
        } else {
            val intent = Intent(context, NotificationClickedReceiver::class.java)
            val bundle = Bundle()
            bundle.putInt("notification_id", notificationId)
            intent.putExtra("bundle", bundle)
            intent.putExtra("REMOTE_MESSAGE", remoteMessage)

            // FLAG_IMMUTABLE exists only from API 23 (M). Below that, flags 0 is used, which gives
            // a mutable PendingIntent, the only kind available there.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PendingIntent.getBroadcast(context.applicationContext,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getBroadcast(context.applicationContext,
                        notificationId, intent, 0)
            }
        }

    }

    /**
     * Create [PendingIntent] to be triggered when notification is dismissed
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun createOnDismissedIntent(context: Context, remoteMessage: RemoteMessage, notificationId: Int): PendingIntent {

        val intent = Intent(context, NotificationDismissedReceiver::class.java)
        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        intent.putExtra("bundle", bundle)
        intent.putExtra("REMOTE_MESSAGE", remoteMessage)

        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // getBroadcast is declared nullable. The !! makes this method's return type non-null
            // and throws if a null ever comes back.
            PendingIntent.getBroadcast(context.applicationContext,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE)!!
        } else {
            PendingIntent.getBroadcast(context.applicationContext,
                    notificationId, intent, 0)!!
        }
    }

    fun sendNotificationCarouselItemActionBroadcast(context: Context, intent: Intent?, carouselItemAction: NotificationCarouselItemAction){
        // Nothing is sent unless the incoming intent has the "bundle" extra. If the bundle lacks
        // "notification_id", getInt yields 0.
        val bundle = intent?.extras?.getBundle("bundle")
        if (bundle != null) {
            val notificationId = bundle.getInt("notification_id")
            // The action embeds the id; for example, id 7 gives
            // "notification_carousel_item_action_7", so only a receiver registered for that
            // notification's action gets it.
            val carouselActionIntent = Intent("notification_carousel_item_action_" + notificationId)
            val bundleData = Bundle()
            bundleData.putString("notification_carousel_item_action", carouselItemAction.action)
            carouselActionIntent.putExtra("bundle", bundleData)
            context.sendBroadcast(carouselActionIntent)
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun setNotificationCarouselActionPendingIntent(context: Context, intentAction: String, notificationId: Int) : PendingIntent? {
        val intent = Intent(context, CarouselItemActionBroadcastReceiver::class.java)
        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        intent.putExtra("bundle", bundle)
        // Intent equality counts the action but not the extras, so different carousel actions with
        // the same id give distinct PendingIntents instead of matching one another.
        intent.action = intentAction

        return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PendingIntent.getBroadcast(context.applicationContext,
                    notificationId,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context.applicationContext,
                    notificationId, intent, 0)
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun setNotificationCarouselItemOpenActionPendingIntent(context: Context, intentAction: String, notificationId: Int) : PendingIntent? {
        val intent = Intent(context.applicationContext, NotificationCarouselOpenItemActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putInt("notification_id", notificationId)
        intent.putExtra("bundle", bundle)
        intent.action = intentAction

        // Same API 23 split as above, computed once for the single getActivity call below.
        val flags = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        }else {
            0
        }

        return PendingIntent.getActivity(context.applicationContext, notificationId, intent, flags)
    }

    fun unregisterBroadcastReceiver(context: Context?, broadcastReceiver: BroadcastReceiver?){
        // Null context or receiver is ignored. A receiver that was never registered still makes
        // unregisterReceiver throw IllegalArgumentException.
        if(broadcastReceiver != null && context != null) {
            context.unregisterReceiver(broadcastReceiver)
        }
    }
}
