/*
 * Guards an inbox fetch behind three chained checks for network, JWT token and login, each with
 * its own error lambda, then hands the repository fetch lambda to doAfterCheck from CordialCheck.
 * Every lambda captures the page request, the filters and both callbacks, so any branch can report
 * to the caller or start the fetch again. Check failures become error text passed to
 * InboxMessagesResponseListener. A failed JWT check is routed to UpdateJwtLambda, and updateJWT
 * asks the security use case for a fresh token, passing RetryFetchLambda with the original
 * arguments.
 */
package com.pritevan.feature.inboxmessage.getinboxmessages.usecase

import com.pritevan.feature.Check
import inboxmessages.FetchMessagesRepositoryLambda
import inboxmessages.IsLoggedInLambda
import inboxmessages.JwtTokenCheckLambda
import inboxmessages.MarkAsCheckedLambda
import inboxmessages.NetworkAvailableLambda
import inboxmessages.NoNetworkErrorLambda
import inboxmessages.NotRegisteredErrorLambda
import inboxmessages.RetryFetchLambda
import inboxmessages.UpdateJwtLambda
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.getinboxmessages.repository.FetchInboxMessagesRepository
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams

/**
 * inboxMessageDao may be null; in that case the response listener skips saving the fetched
 * messages and only calls onSuccess.
 */
internal class FetchInboxMessagesUseCaseImpl(
    internal val fetchInboxMessagesRepository: FetchInboxMessagesRepository,
    val inboxMessageDao: InboxMessageDao?,
    val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), FetchInboxMessagesUseCase {

    override fun fetchInboxMessages(
        pageRequest: PageRequest,
        inboxFilterParams: InboxFilterParams?,
        onSuccess: (Page<InboxMessage>) -> Unit,
        onFailure: (String) -> Unit)
    {
        // Checks run from the last one built back to the first: network, jwt token, login
        val registrationCheck = Check(IsLoggedInLambda(this), doOnSuccess = MarkAsCheckedLambda(this),
            doOnError = NotRegisteredErrorLambda(this, pageRequest, inboxFilterParams, onSuccess, onFailure))
        val jwtCheck = Check(JwtTokenCheckLambda(this), registrationCheck,
            doOnError = UpdateJwtLambda(this, pageRequest, inboxFilterParams, onSuccess, onFailure))
        // Only this outermost Check is executed here; the other two are passed into it rather than
        // started.
        Check(NetworkAvailableLambda(this), jwtCheck,
            doOnError = NoNetworkErrorLambda(this, pageRequest, inboxFilterParams, onSuccess, onFailure))
            .execute()

        // The repository request runs after the chain. registrationCheck records success through
        // MarkAsCheckedLambda.
        doAfterCheck(FetchMessagesRepositoryLambda(this, pageRequest, inboxFilterParams, onSuccess, onFailure))
    }

    /**
     * Check failures are reported through the same listener path as server errors.
     */
    internal fun handleSystemError(
        message: String,
        pageRequest: PageRequest,
        inboxFilterParams: InboxFilterParams?,
        onSuccess: (Page<InboxMessage>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // A fresh listener decides the outcome: the exact text "The jwt token has expired"
        // triggers a JWT refresh and a refetch, while any other message goes straight to
        // onFailure. The null save listener is not used.
        InboxMessagesResponseListener(this, onSuccess, pageRequest, inboxFilterParams, onFailure)
            .onSystemError(message, null)
    }

    // Restarts the whole fetch once a JWT has been fetched.
    internal fun updateJWT(
        pageRequest: PageRequest,
        inboxFilterParams: InboxFilterParams?,
        onSuccess: (Page<InboxMessage>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        sdkSecurityUseCase.updateJWT(RetryFetchLambda(this, pageRequest, inboxFilterParams, onSuccess, onFailure))
    }

}
