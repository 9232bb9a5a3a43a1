/*
 * Turns a contact cart into the JSON body the cart endpoint takes and posts it with RequestSender.
 * The request is wrapped in a one-element list so the body comes out as an array of cart objects,
 * and CartItemJsonUtil serializes each item. ResponseHandler and the caller's listener go along
 * with the request.
 */
package com.pritevan.feature.upsertcontactcart.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.upsertcontactcart.model.CartItemJsonUtil
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

internal class UpsertContactCartRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints,
) : UpsertContactCartRepository {

    override fun upsertContactCart(
        upsertContactCartRequest: UpsertContactCartRequest,
        onResponseListener: OnResponseListener
    ) {
        // The carts are collected in a local array that is turned into text only once, after every
        // cart is added.
        val jsonArray = JSONArray()

        // The body is a JSON array, here always holding exactly one cart object.
        mutableListOf(upsertContactCartRequest).forEach { request ->
            val jsonObject = JSONObject()
            // A fresh items array is made for each cart object and filled in the cart's own item
            // order.
            val jsonArrayCartItem = JSONArray()

            jsonObject.put("deviceId", request.deviceId)
            // deviceId is always sent, while primaryKey is left out when empty.
            if (request.primaryKey.isNotEmpty()) {
                jsonObject.put(
                    "primaryKey",
                    request.primaryKey
                )
            }

            request.cartItems.forEach { item ->
                jsonArrayCartItem.put(CartItemJsonUtil.getCartItemJsonObject(item))
            }
            // An empty cart is still sent, as an empty "cartitems" array, so the server can clear
            // the cart.
            jsonObject.put("cartitems", jsonArrayCartItem)
            jsonArray.put(jsonObject)
        }

        // Example body for one item: [{"deviceId":"d1","primaryKey":"k1","cartitems":[{...}]}].
        val url = cordialApiEndpoints.upsertContactCartUrl
        // The request is a POST whose body is the serialized array; the URL is read from the
        // endpoints object on each call.
        val request = SDKRequest(
            jsonBody = jsonArray.toString(),
            url = url,
            methodOfRequest = RequestMethod.POST
        )

        // Errors are reported through onResponseListener and are not thrown here.
        requestSender.send(request, responseHandler, onResponseListener)
    }
}
