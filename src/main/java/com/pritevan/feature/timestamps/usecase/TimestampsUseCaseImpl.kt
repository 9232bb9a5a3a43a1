/*
 * Refreshes a contact's timestamps and reloads in-app message data when the server's in-app
 * timestamp is newer than the last one stored. updateTimestamps builds a chain of Check steps: a
 * network check, then a JWT check, then a cache check. If the cached url is still valid, the
 * timestamps are fetched from it; otherwise a new url is fetched first. Preferences holds the
 * direct url and its expiry. GetTimestampsUrlListener writes them, and handleLogicError clears
 * them and restarts the flow when the server reports the url token expired. Other errors either
 * trigger a JWT refresh or are only logged.
 */
package com.pritevan.feature.timestamps.usecase

import timestamps.TimestampsCacheValidCheck
import timestamps.TimestampsFetch
import timestamps.TimestampsFetchUrl
import timestamps.TimestampsJwtTokenCheck
import timestamps.TimestampsNetworkCheck
import timestamps.TimestampsUpdate
import timestamps.TimestampsUpdateJwt
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCase
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.timestamps.repository.timestamps.TimestampsRepository
import com.pritevan.feature.timestamps.repository.timestampsurl.TimestampsUrlRepository
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.TimeUtils
import com.pritevan.util.TimeUtils.isNewerThan
import org.json.JSONException
import org.json.JSONObject

internal class TimestampsUseCaseImpl(
    private val preferences: Preferences,
    private val timestampsUrlRepository: TimestampsUrlRepository,
    private val timestampsRepository: TimestampsRepository,
    private val inAppMessageDataUseCase: InAppMessageDataUseCase,
    private val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), TimestampsUseCase {

    override fun updateTimestamps() {
        val directUrl = preferences.getString(PreferenceKeys.TIMESTAMPS_URL)
        // A stored empty expiry becomes null, so the cache check receives null when no expiry has
        // been saved.
        val expireAt = preferences.getString(PreferenceKeys.TIMESTAMPS_URL_EXPIRE_AT).let { value ->
            if (value.isEmpty()) null else preferences.getString(PreferenceKeys.TIMESTAMPS_URL_EXPIRE_AT)
        }

        // Cached url still valid: fetch the timestamps, otherwise fetch a new url first
        val checkFetch = Check(
            checkFunction = TimestampsCacheValidCheck(directUrl, expireAt),
            doOnSuccess = TimestampsFetch(this, url = directUrl),
            doOnError = TimestampsFetchUrl(this)
        )

        // The checks are built in reverse order because each Check takes its successor. The chain
        // runs network, then JWT, then cache. A JWT failure runs TimestampsUpdateJwt instead of
        // continuing, and the network check has no error action.
        val checkJwt = Check(
            checkFunction = TimestampsJwtTokenCheck(this),
            nextCheck = checkFetch,
            doOnError = TimestampsUpdateJwt(this)
        )

        val chain = Check(
            checkFunction = TimestampsNetworkCheck(this),
            nextCheck = checkJwt
        )

        chain.execute()
    }

    fun getTimestamps(url: String) {
        timestampsRepository.getTimestamps(url, GetTimestampsListener(this))
    }

    fun getTimestampsUrl() {
        timestampsUrlRepository.getTimestampsUrl(GetTimestampsUrlListener(this))
    }

    /**
     * TimestampsUpdate(this) is the same callback that handleJwtExpired passes after a refresh.
     */
    fun updateJWT() {
        sdkSecurityUseCase.updateJWT(TimestampsUpdate(this))
    }

    /**
     * On success, stores the new url and expiry, then fetches timestamps from that url directly
     * without running the chain again. optString turns missing fields into empty strings, which
     * are stored as they are.
     */
    private class GetTimestampsUrlListener(val useCaseImpl: TimestampsUseCaseImpl) :
        OnResponseListener {
        override fun onSuccess(response: String) {
            val json = JSONObject(response)
            val directUrl = json.optString("url")
            val urlExpireAt = json.optString("urlExpireAt")

            useCaseImpl.preferences.put(PreferenceKeys.TIMESTAMPS_URL, directUrl)
            useCaseImpl.preferences.put(PreferenceKeys.TIMESTAMPS_URL_EXPIRE_AT, urlExpireAt)


            useCaseImpl.timestampsRepository.getTimestamps(
                directUrl,
                GetTimestampsListener(useCaseImpl)
            )
        }

        /**
         * Only the exact expired-JWT message leads to an action; any other system error is dropped
         * here.
         */
        override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
            useCaseImpl.handleJwtExpired(error)
        }

        override fun onLogicError(response: String) {
            useCaseImpl.logJsonError(response)
        }
    }

    /**
     * Reads "inApp" and compares its parsed time with LAST_IN_APP_TIMESTAMP. The in-app data
     * reload runs only if the parsed time is newer; a missing or empty "inApp" does nothing. A
     * malformed body makes the JSONObject constructor throw, and nothing here catches it.
     */
    private class GetTimestampsListener(val useCaseImpl: TimestampsUseCaseImpl) :
        OnResponseListener {
        override fun onSuccess(response: String) {
            val json = JSONObject(response)
            val hasInAppTimestamp = json.optString("inApp").isNotEmpty()

            if (hasInAppTimestamp) {
                val inAppTimestamp = json.optString("inApp")
                val inAppUpdatedAt = TimeUtils.getTime(inAppTimestamp, true)
                val lastInAppTimestamp = useCaseImpl.preferences.getLong(PreferenceKeys.LAST_IN_APP_TIMESTAMP)

                if (inAppUpdatedAt.isNewerThan(lastInAppTimestamp)) {
                    useCaseImpl.inAppMessageDataUseCase.getInAppMessagesData()
                }
            }
        }

        override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
            useCaseImpl.logSystemError(error)
        }

        override fun onLogicError(response: String) {
            useCaseImpl.handleLogicError(response)
        }
    }

    fun handleJwtExpired(error: String) {
        // Matching is by exact string equality, so any change in the server's wording skips the
        // refresh.
        if (error == "The jwt token has expired") {
            CordialLoggerManager.info("Did not fetch timestamps url: $error. Will retry later")
            sdkSecurityUseCase.updateJWT(TimestampsUpdate(this))
        }
    }

    fun handleLogicError(error: String) {
        // Clearing both keys makes the cache check fail, so the restarted flow fetches a fresh url
        // before it reads the timestamps again.
        if (error == "The provided token has expired") {
            preferences.remove(PreferenceKeys.TIMESTAMPS_URL)
            preferences.remove(PreferenceKeys.TIMESTAMPS_URL_EXPIRE_AT)
            updateTimestamps() // Start the flow again
            CordialLoggerManager.info("Did not fetch timestamps url due to url expiration. Will retry later")
        } else {
            CordialLoggerManager.error("Failed to fetch timestamps due to the error: $error")
        }
    }

    fun logSystemError(error: String) {
        CordialLoggerManager.info("Failed to fetch timestamps due to the error: $error")
    }

    /**
     * Logs unless errorCode is "no_timestamps_file", which stays silent. If there is no "message"
     * object, errorCode is null, so the log is still written, with a null message. Malformed JSON
     * only prints a stack trace.
     */
    fun logJsonError(json: String) {
        try {
            val jsonObject = JSONObject(json)
            val errorCode: String? = jsonObject.optJSONObject("message")?.optString("errorCode")
            val errorMessage: String? = jsonObject.optJSONObject("message")?.optString("message")

            if (errorCode != "no_timestamps_file") {
                CordialLoggerManager.info("Did not fetch timestamps url: $errorMessage. Will retry later")
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
