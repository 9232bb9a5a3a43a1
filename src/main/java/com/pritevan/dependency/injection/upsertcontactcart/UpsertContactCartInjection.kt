/*
 * Builds the contact-cart use case through property initializers that run in declaration order.
 * The sender and the handler feed the repository, and the use case joins the repository with
 * preferences, the cart DAO and the security use case. Only upsertContactCartUseCase is public.
 */
package com.pritevan.dependency.injection.upsertcontactcart

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.upsertcontactcart.repository.UpsertContactCartRepositoryImpl
import com.pritevan.feature.upsertcontactcart.usecase.UpsertContactCartUseCase
import com.pritevan.feature.upsertcontactcart.usecase.UpsertContactCartUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

/**
 * Same wiring as the upsert-contact injection. This use case needs only preferences, the
 * contact-cart DAO and the shared security use case.
 */
internal class UpsertContactCartInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {
    /**
     * Invokes the provider once, at construction, so a later swap does not change this instance's
     * sender.
     */
    private val requestSender: RequestSender = DependencyConfiguration.instance.requestSender()
    private val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
    /**
     * Built from sdkSecurityUseCase, so it must stay declared after it.
     */
    private val responseHandler = SDKResponseHandler(sdkSecurityUseCase)
    /**
     * Built from the properties declared above. Moving it above them would pass values that are
     * not yet initialized.
     */
    private val repository = UpsertContactCartRepositoryImpl(
        requestSender = requestSender,
        responseHandler = responseHandler,
        cordialApiEndpoints = cordialApiEndpoints
    )

    /**
     * Declared last, because it needs repository and sdkSecurityUseCase. contactCartDao is read
     * from localStorageInjection only at construction.
     */
    val upsertContactCartUseCase: UpsertContactCartUseCase = UpsertContactCartUseCaseImpl(
        upsertContactCartRepository = repository,
        preferences = preferences,
        contactCartDao = localStorageInjection.contactCartDao,
        sdkSecurityUseCase = sdkSecurityUseCase
    )
}
