/*
 * Builds the contact-order use case through a fixed chain. The sender comes from
 * DependencyConfiguration, the response handler wraps the security use case, and the repository
 * joins the sender, handler and endpoints. The use case joins the repository, preferences, the
 * contact-order DAO and the security use case. All of this happens in init, and only the use case
 * is exposed.
 */
package com.pritevan.dependency.injection.sendcontactorder

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.sendcontactorder.repository.SendContactOrderRepositoryImpl
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCase
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

/**
 * Wires the contact-order use case. sdkSecurityInjection and localStorageInjection must already be
 * built, since their members are read during init.
 */
internal class SendContactOrderInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {
    /**
     * Assigned in init. Since it is fixed here, a later change to
     * DependencyConfiguration.requestSender does not reach this instance.
     */
    private val requestSender: RequestSender

    private val sdkSecurityUseCase: SDKSecurityUseCase
    val sendContactOrderUseCase: SendContactOrderUseCase

    init {
        // Invokes the configured provider rather than reading a stored sender.
        requestSender = DependencyConfiguration.getInstance().requestSender.invoke()
        sdkSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
        // The security use case must be assigned first because the handler is built from it. The
        // handler and the use case below share that one instance.
        val sdkResponseHandler = SDKResponseHandler(sdkSecurityUseCase)
        // Receives the endpoints passed in, so every request it sends uses the container's single
        // CordialApiEndpoints.
        val sendContactOrderRepository =
            SendContactOrderRepositoryImpl(
                requestSender,
                sdkResponseHandler,
                cordialApiEndpoints
            )
        // The DAO is read from localStorageInjection at this moment and is not looked up again
        // later.
        this.sendContactOrderUseCase = SendContactOrderUseCaseImpl(
            sendContactOrderRepository = sendContactOrderRepository,
            preferences = preferences,
            contactOrderDao = localStorageInjection.contactOrderDao,
            sdkSecurityUseCase = sdkSecurityUseCase
        )
    }
}
