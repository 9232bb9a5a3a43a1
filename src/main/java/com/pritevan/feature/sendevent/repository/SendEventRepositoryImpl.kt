/*
 * Builds one POST request from a whole list of events and passes it to the request sender. The
 * shared response handler and the caller's listener receive the result.
 */
package com.pritevan.feature.sendevent.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.feature.sendevent.model.EventRequestHelper
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class SendEventRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints,
    private val eventRequestHelper: EventRequestHelper
) : SendEventRepository {
    override fun sendEvent(
        eventRequests: List<EventRequest>,
        onResponseListener: OnResponseListener
    ) {
        // Every event in the list goes into one JSON body, so a single response covers the whole
        // batch.
        val eventRequestJson = eventRequestHelper.getCustomEventRequestJSON(eventRequests)
        val url = cordialApiEndpoints.sendEventUrl
        val sdkRequest = SDKRequest(
            jsonBody = eventRequestJson,
            url = url,
            methodOfRequest = RequestMethod.POST
        )
        // The outcome is not returned. It reaches onResponseListener through the sender and the
        // response handler.
        requestSender.send(sdkRequest, responseHandler, onResponseListener)
    }
}
