/*
 * Builds the unset-contact use case. A sender from DependencyConfiguration and a response handler
 * over the security use case feed the repository. The repository, preferences, the unset-contact
 * DAO and the attribution manager then feed the use case. Everything is built once in init, and
 * only unsetContactUseCase is visible outside.
 */
package com.pritevan.dependency.injection.unsetcontact

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.api.MessageAttributionManager
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.unsetcontact.repository.UnsetContactRepositoryImpl
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCase
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

/**
 * Wires the unset-contact use case. sdkSecurityInjection and localStorageInjection must already be
 * built, since their members are read during init.
 */
internal class UnsetContactInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    messageAttributionManager: MessageAttributionManager,
    sdkSecurityInjection: SDKSecurityInjection
) {
    /**
     * Fixed when this object is built, so swapping the provider later reaches only injections
     * built after that.
     */
    private val requestSender: RequestSender

    private val sdkSecurityUseCase: SDKSecurityUseCase

    /**
     * Assigned as the last step of init, after everything it is built from exists.
     */
    val unsetContactUseCase: UnsetContactUseCase

    init {
        // Invokes the configured provider once, so this injection gets whichever sender the
        // provider returns at construction.
        requestSender = DependencyConfiguration.getInstance().requestSender.invoke()
        sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        // Built after the security use case is assigned, because the handler takes it.
        val responseHandler = SDKResponseHandler(sdkSecurityUseCase)
        // Receives the sender, the handler and the endpoints, which are passed by name.
        val unsetContactRepository = UnsetContactRepositoryImpl(
            requestSender = requestSender,
            responseHandler = responseHandler,
            cordialApiEndpoints = cordialApiEndpoints
        )
        // Gets the same security use case as the repository's handler, and the message attribution
        // manager passed in from outside.
        unsetContactUseCase = UnsetContactUseCaseImpl(
            unsetContactRepository = unsetContactRepository,
            preferences = preferences,
            unsetContactDao = localStorageInjection.unsetContactDao,
            messageAttributionManager = messageAttributionManager,
            sdkSecurityUseCase = sdkSecurityUseCase
        )
    }
}
