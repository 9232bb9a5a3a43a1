/*
 * Shows a push message as a system notification. show prepares a channel and an id, then starts
 * the build asynchronously. The other methods each apply one part of the notification to a
 * NotificationCompat.Builder or post it.
 */
package com.pritevan.feature.notification

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.notification.model.NotificationSoundType
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.google.firebase.messaging.RemoteMessage
import app.notification.push.BuildNotificationCoroutine
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class CordialNotification {
    fun show(context: Context, remoteMessage: RemoteMessage) {
        try {
            // Channels exist only from Android O; older versions get a fixed id, which
            // NotificationCompat ignores there.
            val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CordialNotificationChannel().createNotificationChannel(context, remoteMessage)
            } else {
                "crdl_notification_channel"
            }
            // Ids fall in 0..999,999,999 and are drawn fresh for each message, so each push
            // normally appears as a separate notification instead of replacing an earlier one.
            val notificationId = Random().nextInt(1000000000)
            // Each call gets its own scope on the main dispatcher. BuildNotificationCoroutine
            // receives this instance for the icon, the simple style and the sound.
            CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                BuildNotificationCoroutine(
                    remoteMessage,
                    context,
                    channelId,
                    this@CordialNotification,
                    notificationId
                ).invoke()
            }
        } catch (e: Exception) {
            // launch returns at once, so only failures in channel setup or scope creation reach
            // here; errors inside the coroutine are not caught by this block.
            e.printStackTrace()
        }
    }

    // Used while the notification is built: the configured silhouette icon wins over the app icon.
    fun getNotificationIcon(context: Context): Int {
        val icon = context.applicationInfo.icon
        return CordialApiConfiguration.getInstance().pushNotificationIconSilhouette ?: icon
    }

    /**
     * Uses the same sound type as the channel. Custom sets the raw resource URI, silent clears the
     * sound, and default leaves the builder's sound untouched. On Android O and later, the
     * channel's sound is what plays.
     */
    fun setNotificationSound(
        context: Context,
        remoteMessage: RemoteMessage,
        builder: NotificationCompat.Builder
    ) {
        val notificationChannel = CordialNotificationChannel()
        when (notificationChannel.getNotificationSoundType(remoteMessage)) {
            NotificationSoundType.CUSTOM_SOUND -> {
                // If the named raw resource is missing, the URI is null and no sound is set.
                notificationChannel.getNotificationSoundUri(context, remoteMessage)?.let {
                    builder.setSound(it)
                }
            }
            NotificationSoundType.SILENT -> {
                builder.setSound(null)
            }
            NotificationSoundType.DEFAULT -> {
            }
        }
    }

    fun buildSimpleNotification(
        builder: NotificationCompat.Builder,
        remoteMessage: RemoteMessage,
        bitmap: Bitmap?
    ) {
        val title = PushNotificationPayloadUtils.getNotificationTitle(remoteMessage)
        val subtitle = PushNotificationPayloadUtils.getNotificationSubtitle(remoteMessage)
        val body = PushNotificationPayloadUtils.getNotificationBody(remoteMessage)
        // A null bitmap leaves no large icon and keeps the big text style, so the full body shows
        // when expanded.
        builder.setLargeIcon(bitmap)
            .setContentTitle(title)
            .setSubText(subtitle)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
        // With an image the picture style replaces the text style. bigLargeIcon(null) hides the
        // large icon when expanded, so the bitmap is not shown twice.
        if (bitmap != null) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
        }
    }

    fun update(
        context: Context?,
        notificationId: Int,
        builder: NotificationCompat.Builder
    ) {
        // Without a context nothing is posted; reusing an id replaces the notification already
        // shown under it.
        context?.let {
            NotificationManagerCompat.from(it).notify(notificationId, builder.build())
        }
    }
}
