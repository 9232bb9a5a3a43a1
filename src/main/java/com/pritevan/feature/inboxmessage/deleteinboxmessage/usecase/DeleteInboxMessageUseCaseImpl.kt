/*
 * Coordinates inbox message deletion. Each request runs through a chain of network, JWT and login
 * checks, each with its own error handler, and the delete step is then handed to doAfterCheck.
 * DeleteInboxMessageResponseListener calls back into deleteInboxMessageFromCache on success and
 * handleSystemError on a system error. Stored requests are replayed one at a time under
 * SendingCacheState.deletingInboxMessage through DeleteInboxMessageFromCacheListener.
 */
package com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase

import app.callbacks.ContactNotRegisteredDeleteLambda
import app.callbacks.DeleteInboxMessageCheckLambda
import app.callbacks.DeleteInboxMessageLambda
import app.callbacks.IsJwtTokenNotEmptyLambda
import app.callbacks.IsLoggedInLambda
import app.callbacks.IsNetworkAvailableLambda
import app.callbacks.JwtAbsentDeleteLambda
import app.callbacks.NoNetworkDeleteLambda
import app.callbacks.SetCheckedLambda
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.repository.DeleteInboxMessageRepository
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage.DeleteInboxMessageDao
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent.InboxMessageContentDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences

internal class DeleteInboxMessageUseCaseImpl (

    val deleteInboxMessageRepository: DeleteInboxMessageRepository,
    val preferences: Preferences,
    val deleteInboxMessageDao: DeleteInboxMessageDao?,
    val inboxMessageDao: InboxMessageDao?,
    val inboxMessageContentDao: InboxMessageContentDao?,
    val sdkSecurityUseCase: SDKSecurityUseCase) : CordialCheck(), DeleteInboxMessageUseCase {

    /**
     * Each call builds a new check chain bound to this request and listener, so every error
     * handler knows which request to cache or report.
     */
    override fun deleteInboxMessage (
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {

        // Innermost check: only its success calls SetCheckedLambda, and its failure goes to
        // ContactNotRegisteredDeleteLambda.
        val loginCheck = Check(
            checkFunction = IsLoggedInLambda(this),
            doOnSuccess = SetCheckedLambda(this),
            doOnError = ContactNotRegisteredDeleteLambda(deleteInboxMessageRequest, this, onRequestFromDBListener))

        val jwtCheck = Check(
            checkFunction = IsJwtTokenNotEmptyLambda(this),
            nextCheck = loginCheck,
            doOnError = JwtAbsentDeleteLambda(deleteInboxMessageRequest, this, onRequestFromDBListener))

        // The outermost check runs first and hands over to the next one on success
        Check(
            checkFunction = IsNetworkAvailableLambda(this),
            nextCheck = jwtCheck,
            doOnError = NoNetworkDeleteLambda(deleteInboxMessageRequest, this, onRequestFromDBListener))
            .execute()

        // doAfterCheck receives the actual send step after the chain has run, bound to the same
        // request and listener as the error lambdas.
        doAfterCheck(DeleteInboxMessageLambda(deleteInboxMessageRequest, this, onRequestFromDBListener))
    }

    override fun sendCachedDeleteInboxMessage () {

        // Only one cache drain at a time; DeleteInboxMessageFromCacheListener clears the flag on
        // success or failure, DeleteInboxMessageCheckLambda when the cache is empty.
        if (!SendingCacheState.deletingInboxMessage.compareAndSet(false, true)) return

        // The stored request is read through the DAO and handed to DeleteInboxMessageCheckLambda
        // together with this use case.
        deleteInboxMessageDao?.getDeleteInboxMessageRequest(DeleteInboxMessageCheckLambda(this))
    }

    /**
     * Clears only the pending delete requests, not the inbox message or content tables.
     */
    override fun clearCache (onCompleteListener: (() -> Unit)?) {

        deleteInboxMessageDao?.clear(onCompleteListener)
    }

    /**
     * Removes the local copies of the message and its content by mcID; both DAO calls pass no
     * completion callback.
     */
    internal fun deleteInboxMessageFromCache (mcID: String) {

        inboxMessageDao?.deleteInboxMessage(mcID, null)
        inboxMessageContentDao?.deleteInboxMessageContent(mcID, null)
    }

    /**
     * When isRequestNotFromCache holds, the request is inserted for retry with
     * onSaveRequestListener as the insert callback. Otherwise the callback runs at once, and
     * onFailure clears the sending flag while the cached row stays in place.
     */
    internal fun handleSystemError (
        onRequestFromDBListener: OnRequestFromDBListener?,
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        reason: String,
        onSaveRequestListener: (() -> Unit)?
    ) {

        CordialLoggerManager.info(reason)

        if (isRequestNotFromCache(onRequestFromDBListener)) {

            deleteInboxMessageDao?.insert(deleteInboxMessageRequest, onSaveRequestListener)

        } else {

            onSaveRequestListener?.invoke()
            onRequestFromDBListener?.onFailure()
        }
    }

    /**
     * Replays one cached request identified by requestId. The deviceId is replaced with the
     * current DEVICE_ID preference, and the request goes through the full check chain again.
     */
    internal fun setDeviceIdAndDeleteInboxMessage (
        deleteInboxMessageRequest: DeleteInboxMessageRequest?,
        requestId: Int
    ) {

        // A null request is skipped without clearing SendingCacheState.deletingInboxMessage.
        if (deleteInboxMessageRequest != null) {

            deleteInboxMessageRequest.deviceId = preferences.getString(PreferenceKeys.DEVICE_ID)
            deleteInboxMessage(
                deleteInboxMessageRequest,
                DeleteInboxMessageFromCacheListener(deleteInboxMessageRequest, this, requestId))
        }
    }
}
