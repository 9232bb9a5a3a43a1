/*
 * Serializes contact order requests into one JSON array and POSTs it to the contact order
 * endpoint. Each request becomes an object holding device and attribution keys plus a nested
 * order. The order holds fixed fields, two address objects, items in cart item form, and optional
 * tax, shipping and properties. The response handler and listener go straight to the request
 * sender.
 */
package com.pritevan.feature.sendcontactorder.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.upsertcontactcart.model.CartItemJsonUtil
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import com.pritevan.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no state between calls; each call builds its body from scratch.
 */
internal class SendContactOrderRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints
): SendContactOrderRepository {
    
    override fun sendContactOrders(
        contactOrdersRequests: List<ContactOrderRequest>,
        onResponseListener: OnResponseListener
    ) {
        // All requests go into one JSON array, so a single POST carries the whole batch; an empty
        // list sends an empty array.
        val jsonArray = JSONArray()
        // Example: one request with deviceId "d1", primaryKey "" and null mcID and mcTapTime gives
        // [{"deviceId":"d1","order":{...}}].
        for (contactOrderRequest: ContactOrderRequest in contactOrdersRequests) {
            val requestJson = JSONObject()
            // Unlike primaryKey, deviceId is written even when it is empty.
            requestJson.put("deviceId", contactOrderRequest.deviceId)
            // An empty primary key is left out rather than sent blank.
            if (contactOrderRequest.primaryKey.isNotEmpty()) {
                requestJson.put("primaryKey", contactOrderRequest.primaryKey)
            }
            // mcID and mcTapTime appear only when set, so absent values add no key.
            contactOrderRequest.mcID?.let {
                requestJson.put("mcID", it)
            }
            contactOrderRequest.mcTapTime?.let {
                requestJson.put("mcTapTime", it)
            }
            
            val order = contactOrderRequest.order
            val orderJson = JSONObject()
            
            // These are always written; org.json drops a key whose value is null instead of
            // writing null.
            orderJson.put("orderID", order.orderId)
            orderJson.put("status", order.status)
            // storeID and customerID, like orderID above, end in a capital ID, unlike deviceId at
            // the request level.
            orderJson.put("storeID", order.storeId)
            orderJson.put("customerID", order.customerId)
            // purchaseDate is the TimeUtils string set when the Order was built, unless the caller
            // replaced it.
            orderJson.put("purchaseDate", order.purchaseDate)
            
            // Shipping and billing addresses use the same six keys, so any key change must be made
            // in both.
            val shippingAddress = order.shippingAddress
            val shippingAddressJson = JSONObject()
            shippingAddressJson.put("name", shippingAddress.name)
            shippingAddressJson.put("address", shippingAddress.address)
            shippingAddressJson.put("city", shippingAddress.city)
            shippingAddressJson.put("state", shippingAddress.state)
            shippingAddressJson.put("postalCode", shippingAddress.postalCode)
            shippingAddressJson.put("country", shippingAddress.country)
            orderJson.put("shippingAddress", shippingAddressJson)
            
            val billingAddress = order.billingAddress
            val billingAddressJson = JSONObject()
            billingAddressJson.put("name", billingAddress.name)
            billingAddressJson.put("address", billingAddress.address)
            billingAddressJson.put("city", billingAddress.city)
            billingAddressJson.put("state", billingAddress.state)
            billingAddressJson.put("postalCode", billingAddress.postalCode)
            billingAddressJson.put("country", billingAddress.country)
            orderJson.put("billingAddress", billingAddressJson)
            
            // An empty item list still writes "items": [].
            val itemsArray = JSONArray()
            for (item in order.items) {
                // Items reuse the cart item JSON shape, so orders and carts share one item format.
                val itemJson = CartItemJsonUtil.getCartItemJsonObject(item)
                itemsArray.put(itemJson)
            }
            orderJson.put("items", itemsArray)
            
            // Only null is skipped, so a tax of 0.0 is still sent. A NaN or infinite value makes
            // org.json throw JSONException before anything is sent.
            order.tax?.let {
                orderJson.put("tax", it)
            }
            
            // As with tax, 0.0 is written and only null is left out.
            order.shippingAndHandling?.let {
                orderJson.put("shippingAndHandling", it)
            }
            
            order.properties?.let {
                // Properties appear only when the map is present.
                orderJson.put("properties", JsonUtils.getJsonFromPropertyValueMap(it))
            }
            
            requestJson.put("order", orderJson)
            
            jsonArray.put(requestJson)
        }
        
        val body = jsonArray.toString()
        val url = cordialApiEndpoints.sendContactOrderUrl
        // The same endpoint and method are used whatever the batch size, including an empty batch.
        val request = SDKRequest(body, url, RequestMethod.POST)
        
        // responseHandler interprets the raw response before onResponseListener is called.
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
