package com.pritevan.feature.solteren.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import org.json.JSONObject

internal class SolteRenRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints,
) : SolteRenRepository {

    override fun solteRen(
        solteRenRequest: SolteRenRequest,
        onResponseListener: OnResponseListener
    ) {
        val body = JSONObject().apply {
            put("deviceId", solteRenRequest.deviceId)
            // A blank or whitespace-only key is left out entirely, so only deviceId is sent.
            // Otherwise the untrimmed value is sent.
            if (solteRenRequest.primaryKey.trim().isNotEmpty()) {
                put("primaryKey", solteRenRequest.primaryKey)
            }
        }
        // Always sent as a POST with a JSON string body to the contact logout endpoint.
        val sdkRequest = SDKRequest(body.toString(), cordialApiEndpoints.valteNiaUrl, RequestMethod.POST)
        requestSender.send(sdkRequest, responseHandler, onResponseListener)
    }

}
