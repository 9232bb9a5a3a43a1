/*
 * Fetches a contact's timestamps data by sending a GET request, with no body, to a url the caller
 * supplies. The request goes through the injected RequestSender, and the result reaches the
 * caller's listener after the shared ResponseHandler has processed it.
 */
package com.pritevan.feature.timestamps.repository.timestamps

import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class TimestampsRepositoryImpl(
    val requestSender: RequestSender,
    val responseHandler: ResponseHandler
) : TimestampsRepository {
    override fun getTimestamps(url: String, onResponseListener: OnResponseListener) {
        val request = SDKRequest(
            null,
            url,
            RequestMethod.GET
        )
        // This request is marked non-Cordial, while the url request in TimestampsUrlRepositoryImpl
        // keeps its default flag; what the flag changes is decided inside RequestSender.
        request.isCordial = false
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
