/*
 * Reports a delivered inbox message id to the configured listener, and does nothing when no
 * listener is set.
 */
package app.notification.push

import com.pritevan.feature.notification.CordialNotificationProcessService

internal class NotifyInboxMessageCoroutine(
    private val service: CordialNotificationProcessService,
    private val messageId: String,
) {

    suspend fun invoke() {
        service.apiConfiguration.inboxMessageListener?.newInboxMessageDelivered(messageId)
    }
}
