/*
 * Runs the fetch of one inbox message behind a chain of checks, then hands the network call to
 * doAfterCheck. FetchInboxMessageResponseListener and the check and action objects reach back into
 * this class through its internal fields, so those fields are shared state. System errors and JWT
 * refreshes both end in a FetchInboxMessageCall built from the same mcID and callbacks. The DAO is
 * nullable, so every cache method is skipped when it is absent.
 */
package com.pritevan.feature.inboxmessage.getinboxmessage.usecase

import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessage.repository.FetchInboxMessageRepository
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import feature.inboxmessage.fetch.ContactNotRegisteredError
import feature.inboxmessage.fetch.FetchInboxMessageAction
import feature.inboxmessage.fetch.FetchInboxMessageCall
import feature.inboxmessage.fetch.IsLoggedInCheck
import feature.inboxmessage.fetch.JwtTokenNotEmptyCheck
import feature.inboxmessage.fetch.MarkChecked
import feature.inboxmessage.fetch.NetworkAvailableCheck
import feature.inboxmessage.fetch.NoNetworkError
import feature.inboxmessage.fetch.UpdateJwtAndFetch

internal class FetchInboxMessageUseCaseImpl(
    internal val fetchInboxMessageRepository: FetchInboxMessageRepository,
    internal val inboxMessageDao: InboxMessageDao?,
    internal val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), FetchInboxMessageUseCase {

    override fun fetchInboxMessage(
        mcID: String,
        onSuccess: (InboxMessage) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // Each check and error step gets the same mcID and callbacks, so any branch that retries
        // or fails reports to the original caller.
        val jwtTokenCheck = JwtTokenNotEmptyCheck(this)
        val updateJwtAndFetch = UpdateJwtAndFetch(
            useCase = this,
            inboxMessageID = mcID,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
        val markChecked = MarkChecked(this)
        val errorContactNotRegistered = ContactNotRegisteredError(
            useCase = this,
            inboxMessageID = mcID,
            onSuccess = onSuccess,
            onFailure = onFailure
        )
        val errorNoNetwork = NoNetworkError(this, mcID, onSuccess, onFailure)
        val checkIsLoggedIn = IsLoggedInCheck(this)
        val networkCheck = NetworkAvailableCheck(this)

        // The logged-in check is outermost and falls back to errorContactNotRegistered. The JWT
        // check is nested inside it and falls back to updateJwtAndFetch. The network check is
        // innermost, with markChecked for success and errorNoNetwork for failure.
        val finalCheck = Check(
            checkIsLoggedIn,
            Check(
                jwtTokenCheck,
                Check(
                    networkCheck,
                    doOnSuccess = markChecked,
                    doOnError = errorNoNetwork
                ),
                doOnError = updateJwtAndFetch
            ), doOnError = errorContactNotRegistered
        )
        // The chain runs first, and the fetch action is handed to doAfterCheck only after that.
        finalCheck.execute()
        doAfterCheck(
            FetchInboxMessageAction(
                useCase = this,
                inboxMessageID = mcID,
                onSuccess = onSuccess,
                onFailure = onFailure
            )
        )
    }

    internal fun handleSystemError(
        message: String,
        mcID: String,
        onSuccess: (InboxMessage) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // A throwaway listener is built only to reuse its onSystemError logic. An expired-token
        // message triggers a JWT refresh and retry, and any other message goes to onFailure. No
        // save listener is passed.
        FetchInboxMessageResponseListener(this, mcID, onSuccess, onFailure).onSystemError(message, null)
    }

    // The whole fetch, checks included, starts again once a JWT has been fetched.
    internal fun updateJWT(
        mcID: String,
        onSuccess: (InboxMessage) -> Unit,
        onFailure: (String) -> Unit
    ) {
        sdkSecurityUseCase.updateJWT(FetchInboxMessageCall(this, mcID, onSuccess, onFailure))
    }

    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        // Without a DAO, onCompleteListener is never called.
        inboxMessageDao?.clear(onCompleteListener)
    }

    override fun getCachedInboxMessage(
        mcID: String,
        onInboxMessageListener: ((InboxMessage?) -> Unit)?
    ) {
        // Without a DAO, onInboxMessageListener is never called, not even with null.
        inboxMessageDao?.getInboxMessage(mcID, onInboxMessageListener)
    }

    override fun getCachedInboxMessages(onInboxMessageListener: ((List<InboxMessage>) -> Unit)?) {
        inboxMessageDao?.getInboxMessages(onInboxMessageListener)
    }
}
