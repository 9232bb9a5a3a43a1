/*
 * Builds and posts a push notification from a Firebase message. It fetches and compresses the
 * image named in the message data, then sets up a high-priority, auto-cancelling builder with tap
 * and dismiss intents. The builder is filled either as a simple notification or as a carousel.
 * Sound is added last, and the result is posted under the given notification id.
 */
package app.notification.push

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.pritevan.feature.notification.CordialNotification
import com.pritevan.feature.notification.CordialNotificationPendingIntent
import com.pritevan.feature.notification.carousel.Carousel
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.pritevan.util.BitmapUtils
import com.pritevan.util.downloadImage
import com.google.firebase.messaging.RemoteMessage

internal class BuildNotificationCoroutine(
    private val message: RemoteMessage,
    private val context: Context,
    private val channelId: String,
    private val notification: CordialNotification,
    private val notificationId: Int,
) {

    suspend fun invoke() {

        // The imageURL entry may be missing from the data, so imageUrl can be null from here on.
        val imageUrl = message.data["imageURL"]
        val downloadedBitmap = downloadImage(imageUrl)
        val compressedBitmap = BitmapUtils.compressBitmap(context, imageUrl, downloadedBitmap)

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(notification.getNotificationIcon(context))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(
                CordialNotificationPendingIntent.createOnClickedIntent(
                    context, message, notificationId
                )
            )
            .setDeleteIntent(
                CordialNotificationPendingIntent.createOnDismissedIntent(
                    context, message, notificationId
                )
            )
            .setAutoCancel(true)

        // Carousel payloads get the carousel layout and all other messages get the simple one;
        // both use the same compressed bitmap.
        if (!PushNotificationPayloadUtils.isCarouselNotification(message)) {
            notification.buildSimpleNotification(
                builder,
                message,
                compressedBitmap
            )
        } else {
            Carousel(builder).addCarouselToNotification(
                context,
                message,
                compressedBitmap,
                notificationId
            )
        }

        notification.setNotificationSound(context, message, builder)

        // Posting with the same id the intents were built with replaces any notification already
        // shown under that id.
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }
}
