/*
 * Reads push fields from the message's data map by the key constants below and classifies the push
 * as a notification, inbox, in-app or carousel push. One push can be several of these at once.
 */
package com.pritevan.feature.notification.util

import com.google.firebase.messaging.RemoteMessage
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the push payload (the data map of the message). A missing key or unparsable JSON gives
 * null, never an exception.
 */
internal object PushNotificationPayloadUtils {

    /**
     * Keys of the data map; each getter below reads one of them.
     */
    const val TITLE = "title"
    const val SUBTITLE = "subtitle"
    const val BODY = "body"
    const val SOUND = "sound"
    const val DEEP_LINK = "deepLink"
    const val CAROUSEL = "carousel"
    const val IN_APP = "inApp"
    const val INBOX = "inbox"

    // A push that carries a title or a body is shown as a notification.
    fun isPushNotification(remoteMessage: RemoteMessage): Boolean =
        !getNotificationTitle(remoteMessage).isNullOrEmpty() || !getNotificationBody(remoteMessage).isNullOrEmpty()

    /**
     * Only "true", in any letter case, counts; a missing key gives false.
     */
    fun isInboxMessage(remoteMessage: RemoteMessage): Boolean =
        remoteMessage.data[INBOX].equals("true", ignoreCase = true)

    /**
     * Either a parsable in-app JSON object or an inApp value of "true" makes it an in-app push.
     */
    fun isInAppMessage(remoteMessage: RemoteMessage): Boolean =
        getInAppMessageJSONObject(remoteMessage) != null || remoteMessage.data[IN_APP].equals("true", ignoreCase = true)

    /**
     * A missing key, bad JSON or an empty array gives false.
     */
    fun isCarouselNotification(remoteMessage: RemoteMessage): Boolean =
        (getNotificationCarouselJson(remoteMessage)?.length() ?: 0) > 0

    fun getNotificationTitle(remoteMessage: RemoteMessage): String? = remoteMessage.data[TITLE]

    fun getNotificationSubtitle(remoteMessage: RemoteMessage): String? = remoteMessage.data[SUBTITLE]

    fun getNotificationBody(remoteMessage: RemoteMessage): String? = remoteMessage.data[BODY]

    // The name of a res/raw file, "" when the push names none.
    fun getNotificationSoundName(remoteMessage: RemoteMessage): String = remoteMessage.data[SOUND] ?: ""

    /**
     * An empty deep link is returned as null.
     */
    fun getDeepLink(remoteMessage: RemoteMessage): String? = remoteMessage.data[DEEP_LINK]?.takeIf { it.isNotEmpty() }

    // A JSON array of {"imageURL": ..., "deepLink": ...} objects.
    fun getNotificationCarouselJson(remoteMessage: RemoteMessage): JSONArray? =
        remoteMessage.data[CAROUSEL]?.let {
            try {
                JSONArray(it)
            } catch (e: Exception) {
                // Any parse failure, not just JSONException, yields null.
                null
            }
        }

    // A JSON object with type, expirationTime, url and urlExpireAt.
    fun getInAppMessageJSONObject(remoteMessage: RemoteMessage): JSONObject? =
        remoteMessage.data[IN_APP]?.let {
            try {
                JSONObject(it)
            } catch (e: Exception) {
                null
            }
        }
}
