/*
 * Action that, each time it runs, passes a received Firebase message and its service to a newly
 * created notification process service.
 */
package app.notification.push

import com.pritevan.feature.notification.CordialFirebaseMessagingService
import com.pritevan.feature.notification.CordialNotificationProcessService
import com.google.firebase.messaging.RemoteMessage

internal class ProcessMessageAction(
    private val service: CordialFirebaseMessagingService,
    private val message: RemoteMessage,
) : () -> Unit {

    override fun invoke() {
        CordialNotificationProcessService().processMessage(service, message)
    }
}
