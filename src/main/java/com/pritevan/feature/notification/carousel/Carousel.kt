/*
 * Turns a push message into a notification whose expanded view is an image carousel, and falls
 * back to a simple notification when no carousel image is usable. The collapsed layout shows the
 * title, the body and one bitmap. The expanded layout adds one flipper child per item, with next
 * and previous buttons and a tap-to-open intent. A receiver registered for each notification id
 * keeps the current position in a closure, changes that same expanded RemoteViews and re-posts
 * through the shared builder. Opening an item forwards its deep link, cancels the notification and
 * unregisters the receiver; closing only unregisters it.
 */
package com.pritevan.feature.notification.carousel

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.pritevan.cordialsdk.R
import com.pritevan.feature.deeplink.CordialDeepLinkProcessService
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.notification.CordialNotification
import com.pritevan.feature.notification.CordialNotificationPendingIntent
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.google.firebase.messaging.RemoteMessage

/**
 * The builder is set up here and later reused by the receiver to re-post the notification after
 * each carousel step.
 */
class Carousel(
    val builder: NotificationCompat.Builder,
) {

    /**
     * Only sets up the builder, either as a simple notification or with custom collapsed and
     * expanded views; posting the notification is left to the caller.
     */
    suspend fun addCarouselToNotification(
        context: Context,
        remoteMessage: RemoteMessage,
        bitmap: Bitmap?,
        notificationId: Int,
    ) {
        val items = CarouselCompress().getCarouselItems(context, remoteMessage)
        // The list is empty when the payload gives no carousel items, or when every image failed
        // to download or would have passed the byte limit.
        if (items.isEmpty()) {
            CordialNotification().buildSimpleNotification(builder, remoteMessage, bitmap)
            return
        }
        RemoteViews(context.packageName, R.layout.view_push_notification_collapsed_layout)
            .apply {
                setTextViewText(
                    R.id.tv_notification_title,
                    PushNotificationPayloadUtils.getNotificationTitle(remoteMessage)
                )
                setTextViewText(
                    R.id.tv_notification_body,
                    PushNotificationPayloadUtils.getNotificationBody(remoteMessage)
                )
                setImageViewBitmap(
                    R.id.iv_notification_image,
                    bitmap
                )
            }.also { collapsedLayout ->

                RemoteViews(context.packageName, R.layout.view_push_notification_carousel)
                    .apply {

                        setTextViewText(
                            R.id.tv_notification_title,
                            PushNotificationPayloadUtils.getNotificationTitle(remoteMessage)
                        )

                        // Children are added in list order, so flipper child n shows items[n];
                        // OPEN_ITEM relies on this when it looks up the item by index.
                        for (item in items) {
                            RemoteViews(context.packageName, R.layout.view_push_notification_carousel_image)
                                .also { view ->
                                    item.bitmap?.also { carouselItemImage ->
                                        view.setImageViewBitmap(R.id.imageView, carouselItemImage)
                                    }
                                }.also { carouselItemView ->
                                    addView(R.id.viewFlipper, carouselItemView)
                                }
                        }

                        // The carousel starts on child 0, so there is nothing before it; INVISIBLE
                        // rather than GONE keeps the button's space so the layout does not shift
                        // when it appears.
                        setViewVisibility(R.id.btn_carousel_prev_item, View.INVISIBLE)

                        // A single item leaves nothing to move to, so the whole button group is
                        // removed.
                        if (items.size == 1) {
                            setViewVisibility(R.id.vg_carousel_action_buttons, View.GONE)
                        }

                        // The receiver captures this expanded view and the item list, so every
                        // later navigation step edits exactly the views shown here.
                        registerCarouselActionReceiver(context, notificationId, this, items)

                        // Next and previous use the same helper and differ only in the action
                        // value, which the receiver turns back into an enum through findAction.
                        val btnCarouselNextActionIntent = CordialNotificationPendingIntent.setNotificationCarouselActionPendingIntent(
                            context,
                            NotificationCarouselItemAction.NEXT_ITEM.action,
                            notificationId
                        )
                        setOnClickPendingIntent(R.id.btn_carousel_next_item, btnCarouselNextActionIntent)

                        val btnCarouselPreviousActionIntent = CordialNotificationPendingIntent.setNotificationCarouselActionPendingIntent(
                            context,
                            NotificationCarouselItemAction.PREVIOUS_ITEM.action,
                            notificationId
                        )
                        setOnClickPendingIntent(R.id.btn_carousel_prev_item, btnCarouselPreviousActionIntent)

                        val viewFlipperActionIntent = CordialNotificationPendingIntent.setNotificationCarouselItemOpenActionPendingIntent(
                            context,
                            NotificationCarouselItemAction.OPEN_ITEM.action,
                            notificationId
                        )
                        // A tap anywhere on the flipper opens whichever item is showing at that
                        // moment.
                        setOnClickPendingIntent(R.id.viewFlipper, viewFlipperActionIntent)

                        // setOnlyAlertOnce stops each re-post made by carousel navigation from
                        // sounding or vibrating again.
                        builder
                            .setCustomContentView(collapsedLayout)
                            .setSubText(remoteMessage.data["subtitle"])
                            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                            .setOnlyAlertOnce(true)
                            .setCustomBigContentView(this)
                    }
            }
    }


    /**
     * The action string carries the notification id, so each carousel notification gets its own
     * receiver, and its own position, on the same filter.
     */
    fun registerCarouselActionReceiver(
        context: Context,
        notificationId: Int,
        contentView: RemoteViews,
        items: List<CarouselItemDisplay>
    ) {
        // Starts at 0 to match the first displayed child; it is the only record of the current
        // position.
        var index = 0
        val filter = IntentFilter()
        filter.addAction("notification_carousel_item_action_$notificationId")
        // The application context outlives the messaging service that builds the notification.
        ContextCompat.registerReceiver(context.applicationContext, object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                context?:return

                // Broadcasts without the "bundle" extra, or with an action string findAction does
                // not recognise, are ignored.
                val bundle =  intent?.extras?.getBundle("bundle")?: return
                val bundleAction =
                    NotificationCarouselItemAction.findAction(bundle.getString("notification_carousel_item_action"))?: return

                when(bundleAction) {
                    // Example with 3 items: at index 0, previous is shown and index moves to 1; on
                    // the next tap, index 1 equals size-2, so next is hidden and index moves to 2;
                    // further taps change nothing and do not re-post.
                    NotificationCarouselItemAction.NEXT_ITEM -> {
                        contentView.setViewVisibility(R.id.btn_carousel_prev_item, View.VISIBLE)
                        if (index == items.size-2) {
                            contentView.setViewVisibility(R.id.btn_carousel_next_item, View.INVISIBLE)
                        }
                        if (index < items.size-1) {
                            index++
                            contentView.setDisplayedChild(R.id.viewFlipper, index)
                            // The visibility changes above reach the screen only through this
                            // re-post, so they show up only when the index actually moves.
                            CordialNotification().update(context, notificationId, builder)
                        }
                    }

                    NotificationCarouselItemAction.PREVIOUS_ITEM -> {
                        contentView.setViewVisibility(R.id.btn_carousel_next_item, View.VISIBLE)
                        // Mirrors NEXT_ITEM: leaving index 1 for 0 hides previous, and at index 0
                        // the tap changes nothing and does not re-post.
                        if (index == 1) {
                            contentView.setViewVisibility(R.id.btn_carousel_prev_item, View.INVISIBLE)
                        }
                        if (index > 0) {
                            index--
                            contentView.setDisplayedChild(R.id.viewFlipper, index)
                            CordialNotification().update(context, notificationId, builder)
                        }
                    }

                    // Relies on index matching the displayed flipper child, which holds because
                    // both start at 0 and move together.
                    NotificationCarouselItemAction.OPEN_ITEM -> {
                        val item = items[index]
                        val uri = Uri.parse(item.deepLink)
                        val cordialDeepLink = CordialDeepLink(uri)
                        CordialDeepLinkProcessService().sendEventAndPassDeepLink(cordialDeepLink)

                        val mNotificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
                                ?: return

                        mNotificationManager.cancel(notificationId)
                        // After an item is opened this receiver stops handling further actions for
                        // this notification id.
                        CordialNotificationPendingIntent.unregisterBroadcastReceiver(context, this)
                    }

                    // Leaves the notification as it is and only drops the receiver.
                    NotificationCarouselItemAction.CLOSE -> {
                        CordialNotificationPendingIntent.unregisterBroadcastReceiver(context, this)
                    }
                }

            }

        }, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

}
