package com.pritevan.feature.notification

import com.google.firebase.messaging.RemoteMessage

/**
 * Callbacks are reached through pushNotificationListener in CordialApiConfiguration.
 * onNotificationReceived fires before the notification is shown, and onFcmTokenReceived fires for
 * every token, including an unchanged one.
 */
interface CordialPushNotificationListener {

    /** Triggers when push notification with "display" payload is received.
     * @param remoteMessage Data of received push notification
     * @param isReceivedInForeground Information about if notification is processed in foreground or background
     */
    fun onNotificationReceived(remoteMessage: RemoteMessage, isReceivedInForeground: Boolean)

    /** Triggers when push notification is clicked.
     * @param remoteMessage Data of received push notification
     */
    fun onNotificationClicked(remoteMessage: RemoteMessage)

    /** Triggers when push notification is dismissed.
     * @param remoteMessage Data of received push notification
     */
    fun onNotificationDismissed(remoteMessage: RemoteMessage)

    /** Triggers when new push token is received. Sends also token to Cordial.
     * @param token Push token
     */
    fun onFcmTokenReceived(token: String)
}
