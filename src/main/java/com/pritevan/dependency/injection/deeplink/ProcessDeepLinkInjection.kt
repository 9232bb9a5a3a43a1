/*
 * Builds the deep-link processing use case once for each injection instance. It wires a repository
 * that sends through the configured request sender and parses replies with a
 * DeepLinkResponseHandler, together with the caller-supplied attribution manager.
 */
package com.pritevan.dependency.injection.deeplink

import com.pritevan.api.MessageAttributionManager
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.feature.deeplink.repository.ProcessDeepLinkRepositoryImpl
import com.pritevan.feature.deeplink.usecase.ProcessDeepLinkUseCase
import com.pritevan.feature.deeplink.usecase.ProcessDeepLinkUseCaseImpl
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.DeepLinkResponseHandler

internal class ProcessDeepLinkInjection(messageAttributionManager: MessageAttributionManager) {

    /**
     * The factory is invoked during construction, so the sender is whatever the configured factory
     * returns at that moment.
     */
    private val requestSender: RequestSender = DependencyConfiguration.instance.requestSender.invoke()

    val processDeepLinkUseCase: ProcessDeepLinkUseCase = ProcessDeepLinkUseCaseImpl(
        ProcessDeepLinkRepositoryImpl(requestSender, DeepLinkResponseHandler()),
        messageAttributionManager
    )
}
