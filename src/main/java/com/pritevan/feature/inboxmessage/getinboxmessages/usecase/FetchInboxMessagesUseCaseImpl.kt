package com.pritevan.feature.inboxmessage.getinboxmessages.usecase

import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.inboxmessage.getinboxmessages.repository.FetchInboxMessagesRepository
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest
import com.pritevan.storage.db.dao.inboxmessage.inboxmessage.InboxMessageDao
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams

internal class FetchInboxMessagesUseCaseImpl(
    private val fetchInboxMessagesRepository: FetchInboxMessagesRepository,
    val inboxMessageDao: InboxMessageDao?,
    val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), FetchInboxMessagesUseCase {

    override fun fetchInboxMessages(
        pageRequest: PageRequest,
        inboxFilterParams: InboxFilterParams?,
        onSuccess: (Page<InboxMessage>) -> Unit,
        onFailure: (String) -> Unit)
    {
        // This is the login-check failure. It reports NOT_REGISTERED through the same listener
        // path as server errors.
        val doOnError = {
            val responseListener = InboxMessagesResponseListener(this,
                onSuccess,
                pageRequest,
                inboxFilterParams,
                onFailure)
            responseListener.onSystemError(NOT_REGISTERED, null)
        }

        // Checks run from the last one built back to the first: network, jwt token, login
        val registrationCheck = Check(::isLoggedIn, doOnSuccess = ::markAsChecked, doOnError = doOnError)
        // A failed JWT check is not reported. The token is refreshed and the whole fetch, every
        // check included, starts again.
        val jwtCheck = Check(::jwtTokenCheck, registrationCheck, doOnError = {
                sdkSecurityUseCase.updateJWT{
                    fetchInboxMessages(pageRequest,
                        inboxFilterParams,
                        onSuccess,
                        onFailure)}
            })
        // Only the network check is executed directly. It chains to jwtCheck, then
        // registrationCheck.
        Check(::networkAvailable, jwtCheck, doOnError = {
                // Network error
                val responseListener = InboxMessagesResponseListener(this,
                    onSuccess,
                    pageRequest,
                    inboxFilterParams,
                    onFailure)
                responseListener.onSystemError(NETWORK_NOT_AVAILABLE_MESSAGE, null)
            })
            .execute()

        // The repository request runs after the chain. registrationCheck records success through
        // markAsChecked.
        doAfterCheck {
            fetchInboxMessagesRepository.fetchInboxMessages(pageRequest,
                inboxFilterParams,
                InboxMessagesResponseListener(this,
                    onSuccess,
                    pageRequest,
                    inboxFilterParams,
                    onFailure))
        }
    }

}
