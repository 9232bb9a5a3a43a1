/*
 * Builds a contact logout body from the request and POSTs it through the request sender, leaving
 * the response to the handler and listener.
 */
package com.pritevan.feature.unsetcontact.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import org.json.JSONObject

/**
 * Keeps no state between calls; every call builds a fresh body.
 */
internal class UnsetContactRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints,
) : UnsetContactRepository {

    override fun unsetContact(
        unsetContactRequest: UnsetContactRequest,
        onResponseListener: OnResponseListener
    ) {
        // Example: deviceId "d1" with primaryKey "  " gives {"deviceId":"d1"}, while " k1 " gives
        // {"deviceId":"d1","primaryKey":" k1 "}.
        val body = JSONObject().apply {
            put("deviceId", unsetContactRequest.deviceId)
            // A blank or whitespace-only key is left out entirely, so only deviceId is sent.
            // Otherwise the untrimmed value is sent.
            if (unsetContactRequest.primaryKey.trim().isNotEmpty()) {
                put("primaryKey", unsetContactRequest.primaryKey)
            }
        }
        // Always sent as a POST with a JSON string body to the contact logout endpoint.
        val sdkRequest = SDKRequest(body.toString(), cordialApiEndpoints.contactLogoutUrl, RequestMethod.POST)
        requestSender.send(sdkRequest, responseHandler, onResponseListener)
    }

}
