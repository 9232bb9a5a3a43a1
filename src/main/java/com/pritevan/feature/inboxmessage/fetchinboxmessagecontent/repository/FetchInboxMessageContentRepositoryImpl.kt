package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.repository

import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

class FetchInboxMessageContentRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler
) : FetchInboxMessageContentRepository {

    override fun fetchInboxMessageContent(
        inboxMessageUrl: String,
        onResponseListener: OnResponseListener
    ) {
        // A plain GET to the content URL taken from the inbox message; the cordial flag is
        // switched off for this request only.
        val request = SDKRequest(
            null,
            inboxMessageUrl,
            RequestMethod.GET
        ).apply {
            cordial = false
        }
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
