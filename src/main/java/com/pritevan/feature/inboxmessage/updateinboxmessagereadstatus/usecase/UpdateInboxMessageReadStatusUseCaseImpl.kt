/*
 * Sends inbox read-status updates and replays the ones that could not be sent. A fresh update runs
 * a network, JWT and login check chain before UpdateReadStatusAction is handed to doAfterCheck,
 * and a failure stores it through the DAO. Draining the cache is guarded by the
 * updatingInboxMessageReadStatus flag. The cached rows for the current kind of contact go to
 * CachedRequestsHandler. collectUpdateInboxMessageRequests merges such rows into one request, and
 * updateInboxMessageReadStatusFromCache sends it with a listener that deletes the sent rows on
 * success. Preferences supply the primary key and the device ID at the time of sending.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase

import app.inboxmessage.readstatus.CachedRequestsHandler
import app.inboxmessage.readstatus.ContactNotRegisteredErrorAction
import app.inboxmessage.readstatus.IsLoggedInCheck
import app.inboxmessage.readstatus.JwtAbsentErrorAction
import app.inboxmessage.readstatus.JwtNotEmptyCheck
import app.inboxmessage.readstatus.MarkCheckedAction
import app.inboxmessage.readstatus.NetworkAvailableCheck
import app.inboxmessage.readstatus.NoNetworkErrorAction
import app.inboxmessage.readstatus.UpdateReadStatusAction
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.repository.UpdateInboxMessageReadStatusRepository
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences

internal class UpdateInboxMessageReadStatusUseCaseImpl(

    val updateInboxMessageReadStatusRepository: UpdateInboxMessageReadStatusRepository,
    val preferences: Preferences,
    val updateInboxMessageReadStatusDao: UpdateInboxMessageReadStatusDao?,
    val sdkSecurityUseCase: SDKSecurityUseCase) : CordialCheck(), UpdateInboxMessageReadStatusUseCase {

    override fun updateInboxMessageReadStatus(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {
        // Network, then JWT, then login. A fresh request failing a check is cached for later, while
        // a replayed one reports failure so the sending flag is cleared.
        val loginCheck = Check(
            IsLoggedInCheck(this),
            null,
            MarkCheckedAction(this),
            ContactNotRegisteredErrorAction(updateInboxMessageReadStatusRequest, this, onRequestFromDBListener))

        val jwtCheck = Check(
            JwtNotEmptyCheck(this),
            loginCheck,
            null,
            JwtAbsentErrorAction(updateInboxMessageReadStatusRequest, this, onRequestFromDBListener))

        // The outermost check tests the network; execute() runs the whole chain before
        // doAfterCheck gets the send action.
        Check(
            NetworkAvailableCheck(this),
            jwtCheck,
            null,
            NoNetworkErrorAction(updateInboxMessageReadStatusRequest, this, onRequestFromDBListener))
            .execute()

        // The send action gets the same listener, so a replay's result still reaches its cache
        // listener.
        doAfterCheck(UpdateReadStatusAction(updateInboxMessageReadStatusRequest, this, onRequestFromDBListener))
    }

    override fun sendCachedUpdateInboxMessageReadStatus(retry: Boolean) {

        // Only one cache drain at a time; CachedRequestsHandler, the replay listener and
        // DeleteSentRequestsAction clear the flag.
        if (!SendingCacheState.updatingInboxMessageReadStatus.compareAndSet(false, true)) return

        // Only the rows queued for the current kind of contact, anonymous or not, are sent.
        val isAnonymousContact = preferences.getString(PreferenceKeys.PRIMARY_KEY).isEmpty()
        updateInboxMessageReadStatusDao?.getUpdateInboxMessageReadStatusRequests(
            isAnonymousContact,
            CachedRequestsHandler(retry, this))
    }

    override fun clearCache(onCompleteListener: (() -> Unit)?) {

        updateInboxMessageReadStatusDao?.clear(onCompleteListener)
    }

    /**
     * Merges cached requests, oldest first, into one: a later mark of the same message wins. Returns
     * the cache row ids and the merged request, which keeps the first row's primary key and takes
     * the device ID stored now.
     */
    internal fun collectUpdateInboxMessageRequests(
        requests: List<UpdateInboxMessageReadStatusRequest>
    ): Pair<List<Int>, UpdateInboxMessageReadStatusRequest> {

        val readIds = LinkedHashSet<String>()
        val unreadIds = LinkedHashSet<String>()
        requests.forEach { request ->
            request.readInboxMessagesIds?.forEach { readIds.add(it); unreadIds.remove(it) }
            request.unreadInboxMessagesIds?.forEach { unreadIds.add(it); readIds.remove(it) }
        }
        // requests must not be empty, since first() throws NoSuchElementException on an empty
        // list. An empty set becomes null, so the repository leaves that key out of the body.
        val mergedRequest = UpdateInboxMessageReadStatusRequest(
            requests.first().primaryKey,
            preferences.getString(PreferenceKeys.DEVICE_ID),
            readIds.toList().takeIf { it.isNotEmpty() },
            unreadIds.toList().takeIf { it.isNotEmpty() })

        // Rows without an id are left out of the returned list, so only stored rows are deleted
        // later.
        return Pair(requests.mapNotNull { it.id }, mergedRequest)
    }

    internal fun updateInboxMessageReadStatusFromCache(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        requestsIds: List<Int>,
        retry: Boolean
    ) {

        // The cache listener marks this as a replay, so a failure leaves the rows stored instead
        // of inserting them again.
        updateInboxMessageReadStatus(
            updateInboxMessageReadStatusRequest,
            UpdateInboxMessageReadStatusFromCacheListener(requestsIds, retry, this))
    }

    internal fun handleSystemError(
        onRequestFromDBListener: OnRequestFromDBListener?,
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        reason: String,
        onSaveRequestListener: (() -> Unit)?
    ) {

        // Logged at info level, as a retry is still possible.
        CordialLoggerManager.info(reason)

        // A fresh request is stored, and onSaveRequestListener runs after the insert. A replay is
        // already stored, so the listener runs at once and failure clears the sending flag.
        if (isRequestNotFromCache(onRequestFromDBListener)) {

            // With a null DAO the request is not stored and onSaveRequestListener never runs.
            updateInboxMessageReadStatusDao?.insert(updateInboxMessageReadStatusRequest, onSaveRequestListener)

        } else {

            onSaveRequestListener?.invoke()
            onRequestFromDBListener?.onFailure()
        }
    }
}
