/*
 * Builds the use case that deletes inbox messages, joining a network repository with preferences,
 * three inbox DAOs and the SDK security use case. The repository sends through the configured
 * request sender and parses replies with an SDKResponseHandler bound to the same security use case
 * that the use case itself receives. Construction is eager and ordered: the sender and security
 * use case are set first, then the use case initializer reads them.
 */
package com.pritevan.dependency.injection.inboxmessage.deleteinboxmessage

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.inboxmessage.deleteinboxmessage.repository.DeleteInboxMessageRepositoryImpl
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCase
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

internal class DeleteInboxMessageInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {

    private val requestSender: RequestSender = DependencyConfiguration.instance.requestSender.invoke()

    private val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase

    /**
     * Each DAO read here builds a fresh helper, so these helpers are separate from the ones other
     * injections hold.
     */
    val deleteInboxMessageUseCase: DeleteInboxMessageUseCase = DeleteInboxMessageUseCaseImpl(
        deleteInboxMessageRepository = DeleteInboxMessageRepositoryImpl(
            requestSender = requestSender,
            responseHandler = SDKResponseHandler(sdkSecurityUseCase = sdkSecurityUseCase),
            cordialApiEndpoints = cordialApiEndpoints
        ),
        preferences = preferences,
        deleteInboxMessageDao = localStorageInjection.deleteInboxMessageDao,
        inboxMessageDao = localStorageInjection.inboxMessageDao,
        inboxMessageContentDao = localStorageInjection.inboxMessageContentDao,
        sdkSecurityUseCase = sdkSecurityUseCase,
    )
}
