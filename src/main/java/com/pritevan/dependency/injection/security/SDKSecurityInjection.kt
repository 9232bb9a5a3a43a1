/*
 * Wires the SDK security use case once, at construction: a request sender from the shared
 * dependency configuration and a fresh response handler feed the security repository, which the
 * exposed use case wraps.
 */
package com.pritevan.dependency.injection.security

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.feature.sdksecurity.repository.SDKSecurityRepositoryImpl
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.SDKResponseHandler

internal class SDKSecurityInjection(cordialApiEndpoints: CordialApiEndpoints) {
    private val requestSender: RequestSender
    val sdkSecurityUseCase: SDKSecurityUseCase

    init {
        requestSender = DependencyConfiguration.getInstance().requestSender.invoke()
        // Built with no arguments, unlike the handlers in the other injections, which take the
        // security use case this class produces.
        val sdkResponseHandler = SDKResponseHandler()
        val sdkSecurityRepository = SDKSecurityRepositoryImpl(
            requestSender,
            sdkResponseHandler,
            cordialApiEndpoints
        )
        sdkSecurityUseCase = SDKSecurityUseCaseImpl(sdkSecurityRepository)
    }
}
