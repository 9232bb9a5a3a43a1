package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.repository

import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class FetchInboxMessageContentRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler
) : FetchInboxMessageContentRepository {

    override fun fetchInboxMessageContent(
        inboxMessageUrl: String,
        onResponseListener: OnResponseListener
    ) {
        // A plain GET to the content URL taken from the inbox message; isCordial is switched off,
        // so the request goes without the SDK's headers and JWT.
        val request = SDKRequest(
            null,
            inboxMessageUrl,
            RequestMethod.GET
        ).apply {
            isCordial = false
        }
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
