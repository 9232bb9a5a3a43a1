/*
 * Collects in-app message descriptions from two sources and queues them for fetching.
 * getInAppMessagesData chains a network check and a JWT check ahead of the request action. The
 * server reply arrives in GetInAppMessagesDataResponseListener, which parses each entry into
 * InAppMessageProperties and hands a non-empty list to the tapped-notification filter.
 * fetchInAppMessage inserts one entry into the fetch DAO and, for the last index, also stores the
 * last in-app timestamp in preferences. processInAppMessage instead builds one entry from a push
 * payload and passes it straight to an injected InAppMessageUseCase. An expired-JWT error
 * refreshes the token and restarts the whole sequence.
 */
package com.pritevan.feature.inappmessage.getinappmessagesdata.usecase

import app.inappmessage.actions.FetchFromCacheAction
import app.inappmessage.actions.FetchIfNotTappedAction
import app.inappmessage.actions.GetInAppMessagesDataAction
import app.inappmessage.actions.JwtTokenNotEmptyCheck
import app.inappmessage.actions.MarkCheckedAction
import app.inappmessage.actions.NetworkAvailableCheck
import app.inappmessage.actions.NonEmptyListCheck
import app.inappmessage.actions.ProcessClickedMessagesAction
import app.inappmessage.actions.SaveCurrentTimeAction
import app.inappmessage.actions.UpdateJwtAction
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.dependency.injection.inappmessage.InAppMessageInjection
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCase
import com.pritevan.feature.inappmessage.getinappmessagesdata.repository.InAppMessagesDataRepository
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.response.OnResponseListener
import com.pritevan.util.TimeUtils.isNewerThan
import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDao
import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.JsonUtils.optNullableString
import com.pritevan.util.TimeUtils
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject

internal class InAppMessageDataUseCaseImpl(
    private val preferences: Preferences,
    internal val inAppMessagesDataRepository: InAppMessagesDataRepository,
    internal val inAppMessageUseCase: InAppMessageUseCase?,
    private val fetchInAppMessageDao: FetchInAppMessageDao?,
    internal val inAppMessageToDeleteDao: InAppMessageToDeleteDao?,
    private val sdkSecurityUseCase: SDKSecurityUseCase,
) : CordialCheck(), InAppMessageDataUseCase {

    /**
     * Builds the check chain for the network and the JWT, then passes the request action to
     * doAfterCheck from the CordialCheck base. handleFetchError and updateJWT both call back here
     * after a token refresh, so every retry goes through the same checks.
     */
    override fun getInAppMessagesData() {
        val jwtCheck = Check(
            JwtTokenNotEmptyCheck(this),
            doOnSuccess = MarkCheckedAction(this),
            doOnError = UpdateJwtAction(this)
        )
        // The network check runs first. Without a JWT, one is fetched and this method calls
        // itself again.
        Check(NetworkAvailableCheck(this), jwtCheck).execute()
        doAfterCheck(GetInAppMessagesDataAction(this))
    }

    /**
     * Empties only the fetch DAO's queue. When that DAO is null nothing is cleared and
     * onCompleteListener is never invoked.
     */
    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        fetchInAppMessageDao?.clear(onCompleteListener)
    }

    override fun processInAppMessage(remoteMessage: RemoteMessage) {
        // Without an mcID entry in the push data, the message is ignored entirely.
        val messageId = remoteMessage.data["mcID"] ?: return
        val inAppMessageJSONObject = PushNotificationPayloadUtils.getInAppMessageJSONObject(remoteMessage)
        // The timestamp is the receipt time on this device, unlike the server path, which derives
        // it from sentAt.
        val time = System.currentTimeMillis()
        // Falls back to MODAL when the payload or its type key is absent, so a push carrying only
        // mcID still yields a usable entry.
        val type = inAppMessageJSONObject?.optNullableString("type")?.let {
            InAppMessageType.findKey(it)
        } ?: InAppMessageType.MODAL

        val expirationTime = inAppMessageJSONObject?.optNullableString("expirationTime")
        val url = inAppMessageJSONObject?.optNullableString("url")
        val urlExpireAt = inAppMessageJSONObject?.optNullableString("urlExpireAt")

        val inAppMessageProperties = InAppMessageProperties(
            mcID = messageId,
            type = type,
            expirationTime = expirationTime,
            timestamp = time,
            url = url,
            urlExpireAt = urlExpireAt
        )

        // The use case is looked up from the global configuration's injection rather than taken
        // from the constructor's inAppMessageUseCase, and it is called with a null second
        // argument.
        val inAppMessageInjection: InAppMessageInjection = CordialApiConfiguration.getInstance().injection.inAppMessageInjection()
        val inAppMessageUseCase = inAppMessageInjection.inAppMessageUseCase
        inAppMessageUseCase.fetchInAppMessage(inAppMessageProperties, null)
    }

    /**
     * Only an exact match on the expired-token text triggers a refresh and a retry through
     * getInAppMessagesData. Any other text, including a differently worded expiry message, is only
     * logged as an error.
     */
    fun handleFetchError(response: String) {
        if (response == "The jwt token has expired") {
            CordialLoggerManager.info("Did not fetch the in-app messages data because the jwt is expired. Will retry later")

            sdkSecurityUseCase.updateJWT { getInAppMessagesData() }
        } else {
            CordialLoggerManager.error("Failed to fetch the in-app messages data due to the error: $response")
        }
    }

    // Refreshes the JWT and requests the in-app messages data again afterwards
    internal fun updateJWT() {
        sdkSecurityUseCase.updateJWT { getInAppMessagesData() }
    }

    // Messages whose related notification was already tapped are not fetched again
    internal fun fetchInAppMessageIfNotTappedOnRelatedNotification(inAppMessagesProperties: List<InAppMessageProperties>) {
        inAppMessageToDeleteDao?.getInAppMessagesToDelete(ProcessClickedMessagesAction(this, inAppMessagesProperties))
    }

    internal fun saveCurrentTimeAsLastInAppTimestamp() {
        // The value comes from TimeUtils.getCurrentTimeMinusMinutes(1), not the raw clock, and it
        // overwrites whatever mark was stored before.
        val currentTimeMinusMinutes = TimeUtils.getCurrentTimeMinusMinutes(1)
        preferences.put(PreferenceKeys.LAST_IN_APP_TIMESTAMP, currentTimeMinusMinutes)
    }

    internal fun updateLastInAppTimestamp(inAppMessageProperties: InAppMessageProperties) {
        val lastInAppTimestamp = preferences.getLong(PreferenceKeys.LAST_IN_APP_TIMESTAMP)
        val timestamp = inAppMessageProperties.timestamp
        // The mark only moves when the message's timestamp isNewerThan the stored one, so an older
        // message leaves it unchanged.
        if (timestamp.isNewerThan(lastInAppTimestamp)) {
            preferences.put(PreferenceKeys.LAST_IN_APP_TIMESTAMP, timestamp)
        }
    }

    internal fun fetchInAppMessage(index: Int, inAppMessagesProperties: List<InAppMessageProperties>, inAppMessageProperties: InAppMessageProperties) {
        // Only the entry at the last index saves the time and starts fetching the queued
        // messages. With 3 messages that is index 2, and if it was tapped, neither happens here.
        val isLastInAppMessage = index == inAppMessagesProperties.size - 1
        // The follow-up runs in the insert callback, so it waits for the row to be stored. With a
        // null fetch DAO, neither the insert nor the follow-up happens.
        fetchInAppMessageDao?.insert(inAppMessageProperties) {
            if (isLastInAppMessage) {
                saveCurrentTimeAsLastInAppTimestamp()
            }
            // Every entry runs FetchFromCacheAction after its insert, and the flag tells it
            // whether this entry was the last one.
            FetchFromCacheAction(isLastInAppMessage, this)()
        }
    }

    /**
     * Turns the server reply into InAppMessageProperties and routes both kinds of error to
     * handleFetchError on the owning use case.
     */
    internal class GetInAppMessagesDataResponseListener(private val useCaseImpl: InAppMessageDataUseCaseImpl) : OnResponseListener {

        override fun onSuccess(response: String) {
            val inAppMessageList = arrayListOf<InAppMessageProperties>()
            val jsonResponse = JSONObject(response)
            // A reply without a messages array is treated like an empty one and ends in the error
            // branch of the check below.
            val messagesJsonArray = jsonResponse.optJSONArray("messages")
            messagesJsonArray?.let { messages ->
                val length = messages.length()

                for(i in 0 until length) {
                    val inAppMessageJSONObject = messages.optJSONObject(i)

                    // Absent optional keys yield null, as on the push path.
                    val messageId = inAppMessageJSONObject.optString("_id")
                    // Unlike processInAppMessage, no MODAL default is applied here; the type is
                    // whatever findKey returns for the raw string.
                    val type = InAppMessageType.findKey(inAppMessageJSONObject.optString("type"))
                    val expirationTime = inAppMessageJSONObject.optNullableString("expirationTime")
                    val sentAt = inAppMessageJSONObject.optString("sentAt")
                    // These entries carry the server's send time parsed by TimeUtils.getTime,
                    // rather than the receipt time used on the push path.
                    val time = TimeUtils.getTime(sentAt, true)
                    val url = inAppMessageJSONObject.optNullableString("url")
                    val urlExpireAt = inAppMessageJSONObject.optNullableString("urlExpireAt")

                    val inAppMessageProperties = InAppMessageProperties(
                        mcID = messageId,
                        type = type,
                        expirationTime = expirationTime,
                        timestamp = time,
                        url = url,
                        urlExpireAt = urlExpireAt
                    )
                    inAppMessageList.add(inAppMessageProperties)
                }
            }

            // A non-empty list goes on to the tapped-notification filter. An empty one goes to
            // SaveCurrentTimeAction instead, and nothing is fetched.
            Check(
                NonEmptyListCheck(inAppMessageList),
                doOnSuccess = FetchIfNotTappedAction(useCaseImpl, inAppMessageList),
                doOnError = SaveCurrentTimeAction(useCaseImpl)
            )
                .execute()
        }

        /**
         * System and logic errors get the same handling; only the error text decides between
         * retrying and logging.
         */
        override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
            useCaseImpl.handleFetchError(error)
        }

        override fun onLogicError(response: String) {
            useCaseImpl.handleFetchError(response)
        }
    }

}
