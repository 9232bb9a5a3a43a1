/*
 * Fetches a single inbox message from the network. The endpoint helper turns the mcID into a URL,
 * and the request sender sends a GET request with the shared response handler, which reports the
 * outcome to the caller's listener.
 */
package com.pritevan.feature.inboxmessage.getinboxmessage.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class FetchInboxMessageRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints
) : FetchInboxMessageRepository {

    override fun fetchInboxMessage(
        mcID: String,
        onResponseListener: OnResponseListener
    ) {
        val url = cordialApiEndpoints.getInboxMessageUrl(mcID)
        val request = SDKRequest(null, url, RequestMethod.GET)
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
