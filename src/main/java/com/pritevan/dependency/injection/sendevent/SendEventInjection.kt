/*
 * Assembles the send-event use case from a request sender, a response handler tied to the shared
 * security use case, a repository, preferences and the local event store. All wiring runs in init,
 * so the exposed eventRequestHelper and sendEventUseCase are ready once construction returns. The
 * SDKSecurityInjection passed in must already be built, since its use case is read here.
 */
package com.pritevan.dependency.injection.sendevent

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.sendevent.model.EventRequestHelper
import com.pritevan.feature.sendevent.repository.SendEventRepositoryImpl
import com.pritevan.feature.sendevent.usecase.SendEventUseCase
import com.pritevan.feature.sendevent.usecase.SendEventUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

internal class SendEventInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {
    private val requestSender: RequestSender

    val eventRequestHelper: EventRequestHelper

    private val sdkSecurityUseCase: SDKSecurityUseCase

    val sendEventUseCase: SendEventUseCase

    init {
        requestSender = DependencyConfiguration.getInstance().requestSender.invoke()
        // The same helper instance goes to the repository and is also exposed, so callers share it
        // with the request path.
        this.eventRequestHelper = EventRequestHelper()
        sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        // Passing the security use case lets the handler work with the same instance the
        // send-event use case receives below.
        val sdkResponseHandler = SDKResponseHandler(sdkSecurityUseCase)

        val sendEventRepository = SendEventRepositoryImpl(
            requestSender = requestSender,
            responseHandler = sdkResponseHandler,
            cordialApiEndpoints = cordialApiEndpoints,
            eventRequestHelper = eventRequestHelper
        )
        sendEventUseCase = SendEventUseCaseImpl(
            sendEventRepository = sendEventRepository,
            preferences = preferences,
            eventDao = localStorageInjection.eventDao,
            sdkSecurityUseCase = sdkSecurityUseCase
        )
    }
}
