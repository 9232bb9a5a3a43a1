/*
 * Receives Firebase push messages and token refreshes, and hands each one to a processing action
 * only when the configured pushes mode is SDK. In any other mode the event is only logged at info
 * level and nothing else happens here.
 */
package com.pritevan.feature.notification

import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.log.CordialLoggerManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.notification.push.ProcessMessageAction
import app.notification.push.ProcessNewTokenAction

internal class CordialFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The action is built first but runs only in the SDK branch; the mode is read for each
        // message, so a change applies to the next one.
        val action = ProcessMessageAction(this, remoteMessage)
        val pushesConfiguration = CordialApiConfiguration.getInstance().pushesConfiguration
        if (pushesConfiguration == PushesConfiguration.SDK) {
            action()
        } else {
            CordialLoggerManager.info("The push notification was received, but pushes configuration is not set to SDK")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val action = ProcessNewTokenAction(this, token)
        val pushesConfiguration = CordialApiConfiguration.getInstance().pushesConfiguration
        if (pushesConfiguration == PushesConfiguration.SDK) {
            action()
        } else {
            CordialLoggerManager.info("The push token was received, but pushes configuration is not set to SDK")
        }
    }
}
