/*
 * Assembles the use case that loads in-app message data. It combines a network repository with the
 * use case from InAppMessageInjection, two DAOs from LocalStorageInjection, preferences and the
 * SDK security use case. Everything is built eagerly in declaration order: the request sender and
 * the security use case are captured first, then passed into the repository and the use case. An
 * InAppMessageInjection must already exist when this class is constructed, because its use case is
 * read here.
 */
package com.pritevan.dependency.injection.inappmessage

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.inappmessage.getinappmessagesdata.repository.InAppMessagesDataRepositoryImpl
import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCase
import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

internal class InAppMessageDataInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    inAppMessageInjection: InAppMessageInjection,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {

    private val requestSender: RequestSender = DependencyConfiguration.instance.requestSender.invoke()

    /**
     * Declared before the use case because property initializers run top to bottom. The same
     * instance goes to both the response handler and the use case.
     */
    private val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase

    val inAppMessageDataUseCase: InAppMessageDataUseCase = InAppMessageDataUseCaseImpl(
        preferences = preferences,
        inAppMessagesDataRepository = InAppMessagesDataRepositoryImpl(
            requestSender = requestSender,
            responseHandler = SDKResponseHandler(sdkSecurityUseCase = sdkSecurityUseCase),
            cordialApiEndpoints = cordialApiEndpoints,
        ),
        inAppMessageUseCase = inAppMessageInjection.inAppMessageUseCase,
        fetchInAppMessageDao = localStorageInjection.fetchInAppMessageDao,
        inAppMessageToDeleteDao = localStorageInjection.inAppMessageToDeleteDao,
        sdkSecurityUseCase = sdkSecurityUseCase,
    )
}
