/*
 * Requests a JWT by POSTing to the SDK security endpoint, and passes the reply through
 * sdkResponseHandler to the caller's listener.
 */
package com.pritevan.feature.sdksecurity.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.SDKResponseHandler

internal class SDKSecurityRepositoryImpl(
    private val requestSender: RequestSender,
    private val sdkResponseHandler: SDKResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints
) : SDKSecurityRepository {

    override fun getJWT(onResponseListener: OnResponseListener) {
        // The request has a null body; only the URL and the POST method are set, so the caller
        // supplies no parameters.
        val request = SDKRequest(null, cordialApiEndpoints.sdkSecurityUrl, RequestMethod.POST)
        requestSender.send(request, sdkResponseHandler, onResponseListener)
    }
}
