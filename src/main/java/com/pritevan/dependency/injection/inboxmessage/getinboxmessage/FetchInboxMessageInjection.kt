/*
 * Assembles the use case that fetches one inbox message. A repository is built from the request
 * sender, an SDKResponseHandler and the API endpoints. That repository is then passed to the use
 * case along with the inbox message DAO. One SDKSecurityUseCase instance goes both into the
 * response handler and directly into the use case.
 */
package com.pritevan.dependency.injection.inboxmessage.getinboxmessage

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.inboxmessage.getinboxmessage.repository.FetchInboxMessageRepositoryImpl
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCase
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler

internal class FetchInboxMessageInjection(
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {

    /**
     * Must stay above the use case because initializers run in declaration order and the
     * repository reads it.
     */
    val requestSender: RequestSender =
        DependencyConfiguration.instance.requestSender()

    /**
     * Read once from the security injection so the handler and the use case below get the
     * identical object.
     */
    val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase

    /**
     * Constructed eagerly with the class; later reads return this same instance.
     */
    val fetchInboxMessageUseCase: FetchInboxMessageUseCase =
        FetchInboxMessageUseCaseImpl(
            FetchInboxMessageRepositoryImpl(
                requestSender,
                SDKResponseHandler(sdkSecurityUseCase),
                cordialApiEndpoints
            ),
            localStorageInjection.inboxMessageDao,
            sdkSecurityUseCase
        )
}
