/*
 * Requests the in-app messages data over the network. It builds a GET SDKRequest with no JSON
 * body, aimed at the configured in-app messages URL. It then hands that request, the injected
 * response handler and the caller's listener to the request sender, so success or failure reaches
 * the listener instead of a return value.
 */
package com.pritevan.feature.inappmessage.getinappmessagesdata.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class InAppMessagesDataRepositoryImpl(private val requestSender: RequestSender, private val responseHandler: ResponseHandler, private val cordialApiEndpoints: CordialApiEndpoints) : InAppMessagesDataRepository {
    override fun getInAppMessagesData(onResponseListener: OnResponseListener) {
        val sdkRequest = SDKRequest(
            jsonBody = null,
            url = cordialApiEndpoints.inAppMessagesUrl,
            methodOfRequest = RequestMethod.GET
        )
        requestSender.send(sdkRequest, responseHandler, onResponseListener)
    }

}
