/*
 * Handles a tap on a push notification. It recovers the remote message from the intent, closes any
 * carousel, records an app-open event, and then either follows the message's deep link or launches
 * the app. An in-app message tied to the tapped push is queued for deletion. Any registered push
 * listener is told about the click before navigation starts.
 */
package app.notification.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.deeplink.CordialDeepLinkProcessService
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.notification.CordialNotificationPendingIntent
import com.pritevan.feature.notification.carousel.NotificationCarouselItemAction
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.google.firebase.messaging.RemoteMessage

/**
 * The body of a notification tap, shared by the trampoline activity (API 31+) and the clicked
 * receiver (below API 31).
 */
internal class NotificationTapAction(
    private val context: Context,
    private val intent: Intent?,
) : () -> Unit {

    override fun invoke() {
        // Without a remote message the tap does nothing: no carousel close, no event and no
        // launch.
        val remoteMessage = getRemoteMessage(intent) ?: return
        // The carousel receiver of this notification, if any, is no longer needed.
        CordialNotificationPendingIntent.sendNotificationCarouselItemActionBroadcast(
            context, intent, NotificationCarouselItemAction.CLOSE
        )
        val mcID = remoteMessage.data[C.MC_ID]
        val cordialApi = CordialApi()
        // setMcID is called only when the data holds an id. sendSystemEvent below gets the same
        // value, which may be null.
        mcID?.let { cordialApi.setMcID(it) }
        cordialApi.sendSystemEvent(C.EVENT_NAME_PUSH_NOTIFICATION_APP_OPEN_VIA_TAP, mcID)
        // An in-app message whose push was tapped is not shown again later.
        if (mcID != null && PushNotificationPayloadUtils.isInAppMessage(remoteMessage)) {
            CordialApiConfiguration.instance.injection.localStorageInjection().inAppMessageToDeleteDao?.insert(mcID)
        }
        CordialApiConfiguration.instance.pushNotificationListener?.onNotificationClicked(remoteMessage)

        val deepLink = PushNotificationPayloadUtils.getDeepLink(remoteMessage)
        if (deepLink != null) {
            CordialDeepLinkProcessService().checkOnRedirect(CordialDeepLink(Uri.parse(deepLink)))
        } else {
            // If the package has no launch intent, nothing is started.
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            }
        }
    }

    companion object {
        /**
         * API 33 added the typed getParcelableExtra. Older versions fall back to the deprecated
         * untyped call.
         */
        fun getRemoteMessage(intent: Intent?): RemoteMessage? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getParcelableExtra(C.REMOTE_MESSAGE, RemoteMessage::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent?.getParcelableExtra(C.REMOTE_MESSAGE)
            }
    }
}
