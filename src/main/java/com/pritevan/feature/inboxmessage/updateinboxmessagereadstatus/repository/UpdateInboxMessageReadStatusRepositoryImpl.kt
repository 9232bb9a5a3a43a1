/*
 * Turns a read-status request into a JSON POST to the URL from CordialApiEndpoints and hands it to
 * the RequestSender. The reply goes through the ResponseHandler to the listener.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.repository

import com.pritevan.api.C
import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

internal class UpdateInboxMessageReadStatusRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints
) : UpdateInboxMessageReadStatusRepository {

    override fun updateInboxMessageReadStatus(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        onResponseListener: OnResponseListener
    ) {
        // Example body: {"deviceId":"d1","primaryKey":"k1","markAsReadIds":["a"],"markAsUnReadIds":["b"]}.
        // primaryKey is left out when empty, and a null id list is left out.
        val body = JSONObject().apply {
            // deviceId is always written, even when it is empty.
            put("deviceId", updateInboxMessageReadStatusRequest.deviceId)
            // An empty key is left out rather than sent as an empty string.
            if (updateInboxMessageReadStatusRequest.primaryKey.isNotEmpty()) {
                put("primaryKey", updateInboxMessageReadStatusRequest.primaryKey)
            }
            updateInboxMessageReadStatusRequest.readInboxMessagesIds?.let {
                // JSONArray keeps the list's order; an empty list would be sent as [].
                put(C.MARK_AS_READ_IDS, JSONArray(it))
            }
            updateInboxMessageReadStatusRequest.unreadInboxMessagesIds?.let {
                put(C.MARK_AS_UNREAD_IDS, JSONArray(it))
            }
        }
        // The body is serialized to a string once, here.
        val request = SDKRequest(
            body.toString(),
            cordialApiEndpoints.updateInboxMessageReadStatusUrl,
            RequestMethod.POST
        )
        // The ResponseHandler and the listener are passed together for this one request.
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
