/*
 * Sets the contact for this device. Each new request takes the stored push token, notification
 * status and device id, and then runs through the check chain in upsertContacts before
 * UpsertContactUpsertAll is handed to doAfterCheck. A failing check logs the request, keeps its
 * primary key or caches it. Only the latest request is held in the set-contact cache.
 * sendCachedUpsertContacts replays it with the current push token while holding
 * SendingCacheState.sendingUpsertContact, and the replay carries a CachedSetContactListener that
 * the caching helpers test with isRequestNotFromCache.
 */
package com.pritevan.feature.upsertcontact.usecase

import com.pritevan.api.MessageAttributionManager
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.feature.upsertcontact.model.NotificationStatus
import com.pritevan.feature.upsertcontact.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue
import com.pritevan.feature.upsertcontact.repository.UpsertContactRepository
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.storage.db.CacheManager
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.setcontact.SetContactDao
import com.pritevan.storage.db.dao.contactlogout.UnsetContactDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import upsertcontact.UpsertContactBatchHandler
import upsertcontact.UpsertContactCacheOnNoJwt
import upsertcontact.UpsertContactCacheOnNoNetwork
import upsertcontact.UpsertContactEmptyListLog
import upsertcontact.UpsertContactHasPushToken
import upsertcontact.UpsertContactJwtCheck
import upsertcontact.UpsertContactNetworkCheck
import upsertcontact.UpsertContactNoPushTokenLog
import upsertcontact.UpsertContactNotEmptyCheck
import upsertcontact.UpsertContactSavePrimaryKey
import upsertcontact.UpsertContactSetChecked
import upsertcontact.UpsertContactSetIfNotLoggedOut
import upsertcontact.UpsertContactUpsertAll

/**
 * The DAOs are nullable and every call on them goes through ?., so without a DAO nothing is
 * cached, cleared or read back.
 */
class UpsertContactUseCaseImpl internal constructor(
    internal val repository: UpsertContactRepository,
    private val preferences: Preferences,
    private val setContactDao: SetContactDao?,
    private val unsetContactDao: UnsetContactDao?,
    private val messageAttributionManager: MessageAttributionManager,
    internal val cacheManager: CacheManager?,
    internal val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), UpsertContactUseCase {

    override fun upsertContact(
        primaryKey: String?,
        attributes: Map<String, AttributeValue>?,
        isPushTokenUpdate: Boolean
    ) {
        if (isPushTokenUpdate) {
            // A request still cached goes out now with the new token; with nothing cached the
            // stored contact is sent again (internalSetContact passes the stored primary key).
            sendCachedUpsertContacts(null)
            setContactDao?.getSetContacts(UpsertContactSetIfNotLoggedOut(this))
        } else {
            // A contact set with a key supersedes an unset-contact request still cached from
            // before it: replayed after it, that request would unset the new contact. An unset
            // being cached inserts its row from the main thread after its own clear, so the table
            // is cleared once more from there.
            if (!primaryKey.isNullOrEmpty()) {
                unsetContactDao?.clear { unsetContactDao.clear() }
            }
            // No listener is passed, so a failure here is cached or logged and nobody is notified;
            // the list always holds exactly one request.
            upsertContacts(listOf(newRequest(primaryKey, attributes)), null)
        }
    }

    /**
     * If the flag is already set, the call returns at once: the cache is not read and callback
     * never runs.
     */
    override fun sendCachedUpsertContacts(callback: (() -> Unit)?) {
        // Only one resend may run at a time. UpsertContactBatchHandler or CachedSetContactListener
        // resets the flag.
        if (SendingCacheState.sendingUpsertContact.compareAndSet(false, true)) {
            setContactDao?.getSetContacts(UpsertContactBatchHandler(this, callback))
        }
    }

    /**
     * Builds a fresh request from what is stored now: the token from pushToken, the status mapped
     * through NotificationStatus.findKey, and the device id set after construction.
     */
    private fun newRequest(primaryKey: String?, attributes: Map<String, AttributeValue>?): UpsertContactRequest {
        val notificationStatus = NotificationStatus.findKey(preferences.getString(PreferenceKeys.NOTIFICATION_STATUS))
        return UpsertContactRequest(primaryKey, pushToken, null, notificationStatus, attributes).apply {
            deviceId = preferences.getString(PreferenceKeys.DEVICE_ID)
        }
    }

    /**
     * An empty stored token becomes null, so a request built from it fails hasPushToken and only
     * its primary key is saved until a token arrives.
     */
    private val pushToken: String?
        get() = preferences.getString(PreferenceKeys.FIREBASE_TOKEN).takeIf { it.isNotEmpty() }

    // Checks run as: non-empty list, push token, network, JWT. A failing check logs or caches the
    // request instead of sending it.
    private fun upsertContacts(
        requests: List<UpsertContactRequest>,
        listener: OnSetContactRequestFromDBListener?
    ) {
        // The checks are built innermost first because each Check takes the next one as an
        // argument; only the JWT check, the last one, marks the use case checked on success.
        val jwtCheck = Check(
            UpsertContactJwtCheck(this),
            doOnSuccess = UpsertContactSetChecked(this),
            doOnError = UpsertContactCacheOnNoJwt(this, requests, listener)
        )
        val networkCheck = Check(
            UpsertContactNetworkCheck(this),
            jwtCheck,
            doOnError = UpsertContactCacheOnNoNetwork(this, requests, listener)
        )
        // A missing token does not cache the request: only the primary key is kept, and the
        // contact goes out again when upsertContact runs with isPushTokenUpdate.
        val pushTokenCheck = Check(
            UpsertContactHasPushToken(this, requests),
            networkCheck,
            doOnError = {
                UpsertContactNoPushTokenLog()
                UpsertContactSavePrimaryKey(this, requests, listener)()
            }
        )
        Check(
            UpsertContactNotEmptyCheck(requests),
            pushTokenCheck,
            doOnError = UpsertContactEmptyListLog
        ).execute()

        doAfterCheck(this, UpsertContactUpsertAll(this, requests, listener))
    }

    /**
     * Every request needs a non-empty token. all returns true on an empty list, which the earlier
     * non-empty check already rules out. Example: tokens [t1, null] give false.
     */
    internal fun hasPushToken(requests: List<UpsertContactRequest>): Boolean =
        requests.all { !it.token.isNullOrEmpty() }

    internal fun addDeviceIDToUpsertContactRequests(requests: List<UpsertContactRequest>) {
        val deviceId = preferences.getString(PreferenceKeys.DEVICE_ID)
        requests.forEach { it.deviceId = deviceId }
    }

    internal fun upsertCachedContacts(requests: List<UpsertContactRequest>, callback: (() -> Unit)?) {
        // A cached request goes out with the current push token, which may have come after it
        // was cached.
        requests.forEach { it.token = pushToken }
        // The listener marks the send as a replay, and it carries callback so that callback runs
        // only after a successful send.
        upsertContacts(requests, CachedSetContactListener(this, callback))
    }

    /**
     * Sends the stored contact again, except that on a push token update a contact the host
     * unset stays unset: unsetContact leaves IS_LOGGED_IN stored as false.
     */
    internal fun setContactIfNotLoggedOut(isPushTokenUpdate: Boolean) {
        // Only an explicitly stored false blocks the send; if IS_LOGGED_IN was never stored, or
        // isPushTokenUpdate is false, the stored contact is always sent.
        if (isPushTokenUpdate &&
            preferences.contains(PreferenceKeys.IS_LOGGED_IN) &&
            !preferences.getBoolean(PreferenceKeys.IS_LOGGED_IN)
        ) {
            return
        }
        upsertContacts(listOf(newRequest(preferences.getString(PreferenceKeys.PRIMARY_KEY), null)), null)
    }

    // Caches a new request; a request that already came from the cache is reported as failed instead
    internal fun cacheContactsOrFail(
        listener: OnSetContactRequestFromDBListener?,
        requests: List<UpsertContactRequest>,
        message: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        // Only a new request is logged, with the primary key of its last request; a failed replay
        // is not logged here.
        if (isRequestNotFromCache(listener)) {
            CordialLoggerManager.info("$message : ${requests.lastOrNull()?.primaryKey}")
        }
        cacheContacts(requests, listener, onSaveRequestListener)
    }

    internal fun cacheContacts(
        requests: List<UpsertContactRequest>,
        listener: OnSetContactRequestFromDBListener?,
        onSaveRequestListener: (() -> Unit)? = null
    ) {
        val request = requests.lastOrNull()
        if (isRequestNotFromCache(listener) && request != null) {
            // Only the latest request is kept: the cache is cleared before it is inserted.
            setContactDao?.clear { setContactDao.insert(request, onSaveRequestListener) }
        } else {
            // Reached for a replay or an empty list. onSaveRequestListener still runs, then the
            // listener hears onFailure, which for a replay releases the resend flag.
            onSaveRequestListener?.invoke()
            listener?.onFailure()
        }
    }

    /**
     * Keeps the primary key of a new request locally (a request from the cache had it kept when it
     * was cached), so that the contact is sent with it once a push token arrives.
     */
    internal fun savePrimaryKey(
        requests: List<UpsertContactRequest>,
        listener: OnSetContactRequestFromDBListener?
    ) {
        if (isRequestNotFromCache(listener)) {
            storePrimaryKey(requests)
        }
    }

    /**
     * Called after a successful send; once IS_LOGGED_IN is stored as true, a later push-token
     * update sends the stored contact again.
     */
    internal fun setContactLoggedIn(requests: List<UpsertContactRequest>) {
        storePrimaryKey(requests)
        preferences.put(PreferenceKeys.IS_CONTACT_SET, true)
        preferences.put(PreferenceKeys.IS_LOGGED_IN, true)
    }

    // A request with a key stores it. One without a key or attributes is setContact(null), so the
    // stored key goes; an attribute upsert without a key leaves it.
    private fun storePrimaryKey(requests: List<UpsertContactRequest>) {
        // Example: key k1 stores k1; no key and no attributes removes the stored key; no key with
        // attributes {age} leaves it. An empty list counts as no key and no attributes and removes
        // it.
        val request = requests.lastOrNull()
        val primaryKey = request?.primaryKey
        if (!primaryKey.isNullOrEmpty()) {
            preferences.put(PreferenceKeys.PRIMARY_KEY, primaryKey)
        } else if (request?.attributes.isNullOrEmpty()) {
            preferences.remove(PreferenceKeys.PRIMARY_KEY)
        }
    }

    /**
     * One is created for each replay; both outcomes reset the resend flag, and only success clears
     * the cache and runs callback.
     */
    private class CachedSetContactListener(
        private val useCase: UpsertContactUseCaseImpl,
        private val callback: (() -> Unit)?
    ) : OnSetContactRequestFromDBListener {

        override fun onSuccess() {
            // The cached request went through, so it is dropped and the send flag is released.
            useCase.setContactDao?.clear()
            CordialLoggerManager.info("Contact set, clearing set contact cache")
            SendingCacheState.sendingUpsertContact.set(false)
            callback?.invoke()
        }

        override fun onFailure() {
            // The cache entry stays, so a later sendCachedUpsertContacts can retry it.
            SendingCacheState.sendingUpsertContact.set(false)
        }
    }
}
