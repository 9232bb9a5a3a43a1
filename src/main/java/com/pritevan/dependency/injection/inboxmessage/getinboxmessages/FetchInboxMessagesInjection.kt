/*
 * Assembles the use case that fetches the list of inbox messages, wired like the single-message
 * variant. The request sender, an SDKResponseHandler and the API endpoints form the repository,
 * and the use case also takes the inbox message DAO. The same security use case feeds both the
 * handler and the use case.
 */
package com.pritevan.dependency.injection.inboxmessage.getinboxmessages

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.inboxmessage.getinboxmessages.repository.FetchInboxMessagesRepositoryImpl
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCase
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler

internal class FetchInboxMessagesInjection(
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {

    /**
     * Kept above the use case since property initializers run top to bottom and the repository
     * needs it.
     */
    val requestSender: RequestSender =
        DependencyConfiguration.instance.requestSender()

    /**
     * Captured once so both consumers below share one instance.
     */
    val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase

    val fetchInboxMessagesUseCase: FetchInboxMessagesUseCase =
        FetchInboxMessagesUseCaseImpl(
            FetchInboxMessagesRepositoryImpl(
                requestSender,
                SDKResponseHandler(sdkSecurityUseCase),
                cordialApiEndpoints
            ),
            localStorageInjection.inboxMessageDao,
            sdkSecurityUseCase
        )
}
