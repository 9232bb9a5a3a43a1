/*
 * Builds the full request URLs the SDK calls by joining a configured base URL with the fixed path
 * segments below. Contact and event calls use the events-stream base, and message and inbox calls
 * use a message-hub base. Message-hub URLs that identify a contact use the stored primary key when
 * it is non-empty, and otherwise use "channelKey:firebaseToken", followed in both cases by the
 * device ID. Each URL is rebuilt from configuration and preferences every time it is read, so
 * stored changes show up on the next access.
 */
package com.pritevan.api

import android.os.Build
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.util.MD5

class CordialApiEndpoints {

    /**
     * Segments that end in "/" have an identifier (hash, mcID, primary key or channel key)
     * appended directly after them.
     */
    object Url {
        const val CONTACTS_URL = "/mobile/contacts"
        const val CONTACT_LOGOUT_URL = "/mobile/contact/logout"
        const val SEND_EVENT = "/mobile/events"
        const val UPSERT_CONTACT_CART = "/mobile/contact/cart"
        const val SEND_CONTACT_ORDER = "/mobile/orders"
        const val SDK_SECURITY_URL = "/mobile/auth/"
        const val IN_APP_MESSAGE_URL = "/mobile/message/"
        const val IN_APP_MESSAGES_URL = "/mobile/messages/"
        const val GET_INBOX_MESSAGES_URL = "/inbox/messages/"
        const val GET_INBOX_MESSAGE_URL = "/inbox/message/"
        const val UPDATE_INBOX_MESSAGES_READ_STATUS_URL = "/inbox/read"
        const val DELETE_INBOX_MESSAGE_URL = "/inbox/message/"
        const val TIMESTAMPS_URL = "/timestamps/"
    }
    private val configuration = CordialApiConfiguration.instance
    /**
     * Stays null until getCordialApi first runs, then holds the single instance reused for
     * preference reads.
     */
    private var cordialApi: CordialApi? = null

    val contactsUrl: String
        get() = configuration.eventsStreamServiceUrl + Url.CONTACTS_URL

    val contactLogoutUrl: String
        get() = configuration.eventsStreamServiceUrl + Url.CONTACT_LOGOUT_URL

    val sendEventUrl: String
        get() = configuration.eventsStreamServiceUrl + Url.SEND_EVENT

    val upsertContactCartUrl: String
        get() = configuration.eventsStreamServiceUrl + Url.UPSERT_CONTACT_CART

    val sendContactOrderUrl: String
        get() = configuration.eventsStreamServiceUrl + Url.SEND_CONTACT_ORDER

    val sdkSecurityUrl: String
        get() {
            // The JSON text is built by hand, so field order, spacing and values all feed the
            // hash; changing any of them changes the resulting URL.
            val clientInfo =
                "{\"accountKey\":\"" + configuration.accountKey + "\",\"channelKey\":\"" + configuration.channelKey + "\",\"os\":\"" + "android" + "\",\"version\":\"" + Build.VERSION.RELEASE + "\"}"
            // The MD5 result becomes the last path segment, after "/mobile/auth/".
            val clientInfoHash: String = MD5.getMd5(clientInfo)
            return configuration.eventsStreamServiceUrl + Url.SDK_SECURITY_URL + clientInfoHash
        }

    fun getInAppMessageUrl(mcID: String): String {
        return getMessageHubBaseUrl() + Url.IN_APP_MESSAGE_URL + mcID
    }

    val inAppMessagesUrl: String
        get() {
            val deviceID: String? = getCordialApi()?.getDeviceIdentifier()
            val primaryKey: String = getCordialApi()?.primaryKey ?: ""

            // For example, primary key "abc" and device "d1" give base +
            // "/mobile/messages/abc/d1". With an empty key, a null Firebase token is concatenated
            // as the text "null".
            return if (primaryKey.isNotEmpty())
                getMessageHubBaseUrl() + Url.IN_APP_MESSAGES_URL + primaryKey + "/" + deviceID
            else
                getMessageHubBaseUrl() + Url.IN_APP_MESSAGES_URL + configuration.channelKey + ":" + getCordialApi()?.firebaseToken + "/" + deviceID

        }

    val inboxMessagesUrl: String
        get() {
            val deviceID: String? = getCordialApi()?.getDeviceIdentifier()
            val primaryKey: String = getCordialApi()?.primaryKey ?: ""

            return if (primaryKey.isNotEmpty())
                getMessageHubBaseUrl() + Url.GET_INBOX_MESSAGES_URL + primaryKey + "/" + deviceID
            else
                getMessageHubBaseUrl() + Url.GET_INBOX_MESSAGES_URL + configuration.channelKey + ":" + getCordialApi()?.firebaseToken + "/" + deviceID
        }

    fun getInboxMessageUrl(mcID: String): String {
        val deviceID: String? = getCordialApi()?.getDeviceIdentifier()
        val primaryKey: String = getCordialApi()?.primaryKey ?: ""

        // Same key-or-channel choice as the list URLs, with the mcID added as a third segment
        // after the device ID.
        return if (primaryKey.isNotEmpty())
            getMessageHubBaseUrl() + Url.GET_INBOX_MESSAGE_URL + primaryKey + "/" +  deviceID + "/" +  mcID
        else
            getMessageHubBaseUrl() + Url.GET_INBOX_MESSAGE_URL + configuration.channelKey + ":" + getCordialApi()?.firebaseToken + "/" +  deviceID + "/" +  mcID
    }

    val updateInboxMessageReadStatusUrl: String
        get() = getMessageHubBaseUrl() + Url.UPDATE_INBOX_MESSAGES_READ_STATUS_URL

    /**
     * Takes the primary key and device ID from the request rather than from preferences, and has
     * no channel-key fallback.
     */
    fun getDeleteInboxMessageUrl(deleteInboxMessageRequest: DeleteInboxMessageRequest): String =
        getMessageHubBaseUrl() + Url.DELETE_INBOX_MESSAGE_URL + deleteInboxMessageRequest.primaryKey + "/" + deleteInboxMessageRequest.deviceId + "/" + deleteInboxMessageRequest.mcID

    val timestampsUrl: String
        get() {
            val deviceID: String? = getCordialApi()?.getDeviceIdentifier()
            val primaryKey: String = getCordialApi()?.primaryKey ?: ""

            return if (primaryKey.isNotEmpty())
                getMessageHubBaseUrl() + Url.TIMESTAMPS_URL + primaryKey + "/" + deviceID
            else
                getMessageHubBaseUrl() + Url.TIMESTAMPS_URL + configuration.channelKey + ":" + getCordialApi()?.firebaseToken + "/" + deviceID
        }

    /**
     * Creates the CordialApi on the first call and returns that same instance on every later call.
     */
    fun getCordialApi(): CordialApi? {
        if (cordialApi == null) {
            cordialApi = CordialApi()
        }
        return cordialApi
    }

    // Falls back to the events stream URL, with "events-stream" swapped for "message-hub" when present
    private fun getMessageHubBaseUrl(): String {
        val eventsStreamServiceUrl = configuration.eventsStreamServiceUrl
        val messageHubServiceUrl: String? = configuration.messageHubServiceUrl

        // A configured message-hub URL wins whenever it is non-null, even if it is empty.
        // Otherwise only the first "events-stream" is replaced, so "events-stream-eu" becomes
        // "message-hub-eu".
        return messageHubServiceUrl
            ?: if (eventsStreamServiceUrl.contains("events-stream"))
                eventsStreamServiceUrl.replaceFirst("events-stream", "message-hub")
            else
                eventsStreamServiceUrl
    }
}
