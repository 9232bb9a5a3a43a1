/*
 * Builds the use case that fetches an inbox message's content. A repository made from the request
 * sender and an S3SDKResponseHandler is combined with two DAOs from local storage and a
 * caller-supplied message-fetching use case. Unlike the other inbox wirings, this response handler
 * receives no security use case.
 */
package com.pritevan.dependency.injection.inboxmessage.fetchinboxmessagecontent

import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.dependency.injection.LocalStorageInjection
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.repository.FetchInboxMessageContentRepositoryImpl
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCase
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl
import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCase
import com.pritevan.network.request.RequestSender
import com.pritevan.network.response.S3SDKResponseHandler

internal class FetchInboxMessageContentInjection(
    localStorageInjection: LocalStorageInjection,
    fetchInboxMessageUseCase: FetchInboxMessageUseCase
) {

    /**
     * Declared above the use case because property initializers run top to bottom, and the
     * repository below reads this value.
     */
    val requestSender: RequestSender =
        DependencyConfiguration.instance.requestSender()

    /**
     * Built once at construction, so every read of this property returns the same use case.
     */
    val fetchInboxMessageContentUseCase: FetchInboxMessageContentUseCase =
        FetchInboxMessageContentUseCaseImpl(
            FetchInboxMessageContentRepositoryImpl(requestSender, S3SDKResponseHandler()),
            localStorageInjection.inboxMessageDao,
            localStorageInjection.inboxMessageContentDao,
            fetchInboxMessageUseCase
        )
}
