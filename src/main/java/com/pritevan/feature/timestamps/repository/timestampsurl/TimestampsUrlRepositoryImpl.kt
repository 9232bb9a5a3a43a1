/*
 * Asks for the url from which a contact's timestamps can be loaded, by sending a body-less GET to
 * the fixed endpoint from CordialApiEndpoints. The response reaches the caller's listener after
 * the shared ResponseHandler has processed it.
 */
package com.pritevan.feature.timestamps.repository.timestampsurl

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class TimestampsUrlRepositoryImpl(
    val requestSender: RequestSender,
    val responseHandler: ResponseHandler,
    val cordialApiEndpoints: CordialApiEndpoints
) : TimestampsUrlRepository {
    override fun getTimestampsUrl(onResponseListener: OnResponseListener) {
        // Unlike TimestampsRepositoryImpl, the target url is fixed here and isCordial is left at
        // its default.
        val request = SDKRequest(
            null,
            cordialApiEndpoints.timestampsUrl,
            RequestMethod.GET
        )
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
