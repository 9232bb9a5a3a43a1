/*
 * Builds the upsert-contact use case from property initializers, which run top to bottom. The
 * request sender and the security use case feed the response handler and the repository. The use
 * case also receives the cache manager and the shared attribution manager. Only
 * upsertContactUseCase is public.
 */
package com.pritevan.dependency.injection.upsertcontact

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.api.MessageAttributionManager
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.upsertcontact.repository.UpsertContactRepositoryImpl
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCase
import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.db.CacheManager
import com.pritevan.storage.preferences.Preferences

/**
 * Wires the upsert-contact feature. The response handler and the use case share the same
 * SDKSecurityUseCase, and the use case also gets the set-contact and unset-contact DAOs from local
 * storage.
 */
internal class UpsertContactInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    messageAttributionManager: MessageAttributionManager,
    cacheManager: CacheManager,
    sdkSecurityInjection: SDKSecurityInjection
) {
    /**
     * Read from the global DependencyConfiguration, so that instance must be configured before
     * this class is constructed.
     */
    private val requestSender: RequestSender = DependencyConfiguration.instance.requestSender()
    /**
     * Taken from the given security injection once, then reused by the handler and the use case
     * below, so neither builds its own.
     */
    private val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase
    /**
     * Depends on sdkSecurityUseCase just above, so it must stay below that declaration.
     */
    private val responseHandler = SDKResponseHandler(sdkSecurityUseCase)
    /**
     * Property initializers run in declaration order, so requestSender and responseHandler must
     * stay declared above the repository that uses them.
     */
    private val repository = UpsertContactRepositoryImpl(
        requestSender = requestSender,
        sdkResponseHandler = responseHandler,
        cordialApiEndpoints = cordialApiEndpoints
    )

    /**
     * Declared last, because it reads repository and sdkSecurityUseCase. Both DAOs are read from
     * localStorageInjection once, at construction.
     */
    val upsertContactUseCase: UpsertContactUseCase = UpsertContactUseCaseImpl(
        repository = repository,
        preferences = preferences,
        setContactDao = localStorageInjection.setContactDao,
        unsetContactDao = localStorageInjection.unsetContactDao,
        messageAttributionManager = messageAttributionManager,
        cacheManager = cacheManager,
        sdkSecurityUseCase = sdkSecurityUseCase
    )
}
