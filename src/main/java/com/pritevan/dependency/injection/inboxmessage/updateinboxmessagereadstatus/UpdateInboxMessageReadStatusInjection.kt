/*
 * Wires the use case that updates inbox message read status. The repository is built from the
 * request sender, an SDKResponseHandler and the API endpoints. The caller's preferences are passed
 * straight into the use case, together with the DAO dedicated to read-status updates. One security
 * use case instance is shared by the handler and the use case.
 */
package com.pritevan.dependency.injection.inboxmessage.updateinboxmessagereadstatus

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.repository.UpdateInboxMessageReadStatusRepositoryImpl
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCase
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler
import com.pritevan.storage.preferences.Preferences

internal class UpdateInboxMessageReadStatusInjection(
    preferences: Preferences,
    cordialApiEndpoints: CordialApiEndpoints,
    localStorageInjection: LocalStorageInjection,
    sdkSecurityInjection: SDKSecurityInjection
) {

    val requestSender: RequestSender =
        DependencyConfiguration.instance.requestSender()

    /**
     * Taken once from the security injection so the handler and use case receive the same object.
     */
    val sdkSecurityUseCase: SDKSecurityUseCase = sdkSecurityInjection.sdkSecurityUseCase

    /**
     * The argument order is preferences, then the read-status DAO, then security; the DAO differs
     * from the inbox message DAO that the fetch wirings use.
     */
    val updateInboxMessageReadStatusUseCase: UpdateInboxMessageReadStatusUseCase =
        UpdateInboxMessageReadStatusUseCaseImpl(
            UpdateInboxMessageReadStatusRepositoryImpl(
                requestSender,
                SDKResponseHandler(sdkSecurityUseCase),
                cordialApiEndpoints
            ),
            preferences,
            localStorageInjection.updateInboxMessageReadStatusDao,
            sdkSecurityUseCase
        )
}
