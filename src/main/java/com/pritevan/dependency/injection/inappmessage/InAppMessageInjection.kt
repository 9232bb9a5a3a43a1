/*
 * Builds the in-app message use case from a repository and three in-app DAOs. The repository sends
 * requests through the configured sender and gets two response handlers: an SDKResponseHandler
 * tied to the SDK security use case, and an S3SDKResponseHandler built with no arguments.
 * InAppMessageDataInjection takes the resulting use case as one of its own inputs.
 */
package com.pritevan.dependency.injection.inappmessage

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.inappmessage.getinappmessage.repository.InAppMessageRepositoryImpl
import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCase
import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.S3SDKResponseHandler
import com.pritevan.network.response.SDKResponseHandler

internal class InAppMessageInjection(
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {

    private val requestSender: RequestSender = DependencyConfiguration.instance.requestSender.invoke()

    /**
     * Captured before inAppMessageUseCase is initialized. The same security use case instance goes
     * to both the SDK response handler and the use case.
     */
    private val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase

    val inAppMessageUseCase: InAppMessageUseCase = InAppMessageUseCaseImpl(
        inAppMessageRepository = InAppMessageRepositoryImpl(
            requestSender = requestSender,
            responseHandler = SDKResponseHandler(sdkSecurityUseCase = sdkSecurityUseCase),
            s3ResponseHandler = S3SDKResponseHandler(),
            cordialApiEndpoints = cordialApiEndpoints,
        ),
        inAppMessageDao = localStorageInjection.inAppMessageDao,
        fetchInAppMessageDao = localStorageInjection.fetchInAppMessageDao,
        inAppMessageToDeleteDao = localStorageInjection.inAppMessageToDeleteDao,
        sdkSecurityUseCase = sdkSecurityUseCase,
    )
}
