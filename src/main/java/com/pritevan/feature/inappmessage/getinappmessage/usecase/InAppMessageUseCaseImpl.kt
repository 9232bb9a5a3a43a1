/*
 * Implements the in-app message use case on top of a repository and three optional DAOs. A fetch
 * runs a check chain, then the fetch action is handed to doAfterCheck. On failure, a fresh request
 * is inserted into the fetch queue, while a request replayed from that queue reports through its
 * listener. Draining the queue is guarded by the gettingInAppMessage flag and moves one row at a
 * time: each replayed fetch that succeeds deletes its row and starts the next step. When a DAO is
 * null, the calls that use it do nothing and their callbacks never run.
 */
package com.pritevan.feature.inappmessage.getinappmessage.usecase

import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inappmessage.getinappmessage.repository.InAppMessageRepository
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.inappmessage.fetchinappmessage.FetchInAppMessageDao
import com.pritevan.storage.db.dao.inappmessage.inappmessagedata.InAppMessageDao
import com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete.InAppMessageToDeleteDao
import inappmessage.lambdas.ClearGettingInAppMessageFlag
import inappmessage.lambdas.FetchFromCacheAction
import inappmessage.lambdas.FetchInAppMessageAction
import inappmessage.lambdas.InAppMessageFetchCheck
import inappmessage.lambdas.JwtAbsentFailure
import inappmessage.lambdas.JwtTokenNotEmptyCheck
import inappmessage.lambdas.NetworkAvailableCheck
import inappmessage.lambdas.NoNetworkFailure
import inappmessage.lambdas.SetCheckedAction

internal class InAppMessageUseCaseImpl(
    inAppMessageRepository: InAppMessageRepository,
    internal val inAppMessageDao: InAppMessageDao?,
    private val fetchInAppMessageDao: FetchInAppMessageDao?,
    private val inAppMessageToDeleteDao: InAppMessageToDeleteDao?,
    internal val sdkSecurityUseCase: SDKSecurityUseCase,
) : CordialCheck(), InAppMessageUseCase {

    /**
     * Kept as an internal property so module code holding this instance can reach the repository.
     */
    internal val repository: InAppMessageRepository = inAppMessageRepository

    override fun fetchInAppMessage(
        inAppMessageProperties: InAppMessageProperties,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {
        // Network first, then a JWT. A failing check queues a fresh request, and a replayed one
        // reports failure.
        val jwtCheck = Check(
            JwtTokenNotEmptyCheck(this),
            doOnSuccess = SetCheckedAction(this),
            doOnError = JwtAbsentFailure(this, inAppMessageProperties, onRequestFromDBListener)
        )
        // execute() runs the whole chain before doAfterCheck below receives the fetch action.
        Check(
            NetworkAvailableCheck(this),
            jwtCheck,
            doOnError = NoNetworkFailure(this, inAppMessageProperties, onRequestFromDBListener)
        ).execute()
        doAfterCheck(FetchInAppMessageAction(this, inAppMessageProperties, onRequestFromDBListener))
    }

    internal fun onFetchFailure(
        onRequestFromDBListener: OnRequestFromDBListener?,
        inAppMessageProperties: InAppMessageProperties,
        reason: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        CordialLoggerManager.info("Did not fetch the in-app message: $reason. Will retry later")
        // A fresh request goes into the queue and onSaveRequestListener runs once it is stored. A
        // replayed request is still in the queue.
        if (isRequestNotFromCache(onRequestFromDBListener)) {
            fetchInAppMessageDao?.insert(inAppMessageProperties, onSaveRequestListener)
        } else {
            // For a replay the save callback runs at once, since the row is already stored.
            // onFailure then clears the drain flag through the listener built in
            // fetchInAppMessageFromCache.
            onSaveRequestListener?.invoke()
            onRequestFromDBListener?.onFailure()
        }
    }

    override fun fetchInAppMessageFromCache() {
        // One drain at a time. The flag is cleared when the queue is empty or a fetch fails.
        if (!SendingCacheState.gettingInAppMessage.compareAndSet(false, true)) {
            return
        }
        // The stored properties go to InAppMessageFetchCheck, which receives this instance.
        fetchInAppMessageDao?.getInAppMessageProperties(InAppMessageFetchCheck(this))
    }

    /**
     * id is the queue row's _id, not the message's mcID.
     */
    internal fun fetchInAppMessageFromCache(inAppMessageProperties: InAppMessageProperties, id: Int) {
        // This listener marks the fetch as a replay, so a failure leaves the row queued instead of
        // inserting it again.
        fetchInAppMessage(inAppMessageProperties, object : OnRequestFromDBListener {
            override fun onSuccess() {
                // The row is deleted before the next one is read, so the drain moves on.
                fetchInAppMessageDao?.deleteMcID(id) {
                    // Clearing the flag before FetchFromCacheAction runs leaves the guard in
                    // fetchInAppMessageFromCache() open for the next pass.
                    ClearGettingInAppMessageFlag.instance()
                    FetchFromCacheAction(this@InAppMessageUseCaseImpl)()
                }
            }

            override fun onFailure() {
                // The row stays queued for a later drain.
                ClearGettingInAppMessageFlag.instance()
            }
        })
    }

    override fun getLatestInAppMessage(onInAppMessageListener: (InAppMessageData) -> Unit) {
        // A null result from the DAO is dropped, so the listener only ever receives a message.
        inAppMessageDao?.getLatestInAppMessage { inAppMessageData ->
            inAppMessageData?.let(onInAppMessageListener)
        }
    }

    override fun getInAppMessagesToDelete(onInAppMessagesMcIDListener: (List<String>) -> Unit) {
        inAppMessageToDeleteDao?.getInAppMessagesToDelete(onInAppMessagesMcIDListener)
    }

    override fun removeInAppMessageToDelete(mcID: String) {
        inAppMessageToDeleteDao?.removeInAppMessageToDelete(mcID)
    }

    override fun deleteInAppIfExist(mcID: String) {
        inAppMessageDao?.deleteInAppIfExist(mcID)
    }

    override fun updateInAppMessageShownData(mcID: String, isInAppMessageShown: Boolean) {
        inAppMessageDao?.updateInAppMessageShownData(mcID, isInAppMessageShown)
    }

    /**
     * Clears the stored messages and the mcIDs of tapped pushes. The fetch queue belongs to
     * InAppMessageDataUseCase.
     */
    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        // The to-delete list is cleared without waiting; onCompleteListener is tied only to
        // clearing the stored messages.
        inAppMessageToDeleteDao?.clear()
        inAppMessageDao?.clear(onCompleteListener)
    }
}
