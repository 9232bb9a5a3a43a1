/*
 * Action that, each time it runs, passes a new push token and the messaging service to a newly
 * created notification process service.
 */
package app.notification.push

import com.pritevan.feature.notification.CordialFirebaseMessagingService
import com.pritevan.feature.notification.CordialNotificationProcessService

internal class ProcessNewTokenAction(
    private val service: CordialFirebaseMessagingService,
    private val token: String,
) : () -> Unit {

    override fun invoke() {
        CordialNotificationProcessService().processNewToken(service, token)
    }
}
