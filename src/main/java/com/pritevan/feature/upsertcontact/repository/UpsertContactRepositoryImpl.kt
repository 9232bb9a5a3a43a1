/*
 * Serializes set-contact requests into a JSON array and POSTs it to the contacts endpoint. Each
 * object always has deviceId; every other key appears only when its value is set.
 */
package com.pritevan.feature.upsertcontact.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import com.pritevan.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

internal class UpsertContactRepositoryImpl(
    private val requestSender: RequestSender,
    private val sdkResponseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints,
) : UpsertContactRepository {

    override fun upsertContacts(
        upsertContactRequests: List<UpsertContactRequest>,
        onResponseListener: OnResponseListener
    ) {
        // An empty list sends the body [].
        val jsonArray = JSONArray()

        // The body is a JSON array with one contact object per request.
        upsertContactRequests.forEach { request ->
            val jsonObject = JSONObject()

            jsonObject.put("deviceId", request.deviceId)
            // deviceId is always sent, while primaryKey is left out when empty.
            if (!request.primaryKey.isNullOrEmpty()) {
                jsonObject.put("primaryKey", request.primaryKey)
            }
            // A null token leaves the key out; an empty token is still sent.
            request.token?.let { jsonObject.put("token", it) }
            // The notification status goes under the key "status", as its opt-in or opt-out
            // string.
            request.notificationStatus?.let { jsonObject.put("status", it.status) }
            request.subscribeStatus?.let { jsonObject.put("subscribeStatus", it.status) }
            // An empty attributes map is still sent, since only null is skipped.
            request.attributes?.let {
                jsonObject.put("attributes", JsonUtils.getJsonFromAttributeValueMap(it))
            }
            jsonArray.put(jsonObject)
        }

        // Example body: [{"deviceId":"d1","primaryKey":"k1","token":"t1","status":"opt-in"}].
        val request = SDKRequest(jsonArray.toString(), cordialApiEndpoints.contactsUrl, RequestMethod.POST)

        // Errors are reported through onResponseListener and are not thrown here.
        requestSender.send(request, sdkResponseHandler, onResponseListener)
    }
}
