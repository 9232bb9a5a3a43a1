/*
 * Handles FCM events: it stores new tokens and routes incoming data messages. A token that differs
 * from the stored one is saved and re-sent through the contact call. processMessage first tells
 * the inbox listener and starts the in-app fetch. It then uses the foreground state and
 * showPushInForeground to decide whether to send a delivery system event, tell the push listener
 * and show the notification. Listeners, injection and settings all come from the shared
 * CordialApiConfiguration singleton, and isCordialMessage treats any message carrying "mcID" as a
 * Cordial message.
 */
package com.pritevan.feature.notification

import android.content.Context
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.pritevan.lifecycle.AppLifecycleHandler
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.google.firebase.messaging.RemoteMessage
import java.util.Properties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Provider of the service that sends notifications to the application
 */
internal class CordialNotificationProcessService {

    /**
     * Fetched once when the service is created and used by every method below.
     */
    val apiConfiguration = CordialApiConfiguration.getInstance()

    /**
     * Send FCM token to Cordial
     */
    fun processNewToken(context: Context, token: String?) {
        val preferences = Preferences(context)
        CordialLoggerManager.info("Firebase token = $token")
        token?.let {
            // Only a token that differs from the stored one (read with an empty default) is saved
            // and triggers internalSetContact with the current primary key. The listener hears
            // about every non-null token, including an unchanged one.
            if(it != preferences.getString(PreferenceKeys.FIREBASE_TOKEN, "")) {
                preferences.put(PreferenceKeys.FIREBASE_TOKEN, it)
                val cordialApi = CordialApi()
                cordialApi.internalSetContact(cordialApi.primaryKey)
            }
            apiConfiguration.pushNotificationListener?.onFcmTokenReceived(it)
        }

        // Enabled categories are sent on every call, even for a null token, but only from Android
        // O, where notification channels exist.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            apiConfiguration.injection.notificationCategoryInjection().notificationCategoryUseCase.sendEnabledNotificationCategories(context)
        }
    }

    /**
     *  Check if Firebase push notification is sent by Cordial
     */
    fun isCordialMessage(remoteMessage: RemoteMessage): Boolean {
        // Only the key's presence is checked, so an empty "mcID" value still counts.
        return remoteMessage.data["mcID"] != null
    }

    /**
     * Process Firebase push notification message
     */
    fun processMessage(context: Context, remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // Properties is a Hashtable, so the data map is copied into it only to build a JSONObject
        // for the debug log.
        val hashtable = Properties()
        hashtable.putAll(data)
        val jsonData = JSONObject(hashtable)
        CordialLoggerManager.debug("Firebase push notification message = $jsonData")

        // Notify about the received inbox message
        if (PushNotificationPayloadUtils.isInboxMessage(remoteMessage)) {
            remoteMessage.data["mcID"]?.let {
                // A new scope not tied to any lifecycle runs the listener on the main thread, and
                // processMessage does not wait for it.
                CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                    apiConfiguration.inboxMessageListener?.newInboxMessageDelivered(it)
                }
            }
        }

        // Check if notification has new in-app message and fetch it
        if(PushNotificationPayloadUtils.isInAppMessage(remoteMessage)){
            val inAppMessageDataUseCase = apiConfiguration.injection.inAppMessageDataInjection().inAppMessageDataUseCase
            inAppMessageDataUseCase.getInAppMessagesData()
        }

        // With the app in the foreground, an in-app message ends processing here. The fetch above
        // has already started, but no event is sent and no notification is shown.
        if (AppLifecycleHandler.isAppInForeground() && PushNotificationPayloadUtils.isInAppMessage(remoteMessage)){
            CordialLoggerManager.info("Push notification is not displayed because the application is in the foreground and an in-app message is displayed")
            return
        }

        // Show notification
        if (!AppLifecycleHandler.isAppInForeground() || apiConfiguration.showPushInForeground) {
            if (PushNotificationPayloadUtils.isPushNotification(remoteMessage)) {
                val isAppInForeground = AppLifecycleHandler.isAppInForeground()
                val systemEventKey = if (isAppInForeground) {
                    "crdl_notification_delivered_in_foreground"
                } else {
                    "crdl_notification_delivered_in_background"
                }
                // The system event and the listener call both happen before show, so they run even
                // if displaying fails.
                CordialApi().sendSystemEventWithProperties(systemEventKey, remoteMessage.data["mcID"])
                apiConfiguration.pushNotificationListener?.onNotificationReceived(remoteMessage, AppLifecycleHandler.isAppInForeground())
                CordialNotification().show(context, remoteMessage)
            }
        } else {
            CordialLoggerManager.info("Push notification is not displayed because the application is in the foreground and the showPushInForeground property is set to false in CordialApiConfiguration")
        }
    }
}
