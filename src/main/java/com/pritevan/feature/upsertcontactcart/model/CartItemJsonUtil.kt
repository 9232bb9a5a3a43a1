/*
 * Turns a CartItem into the JSONObject sent in an Upsert Contact Cart request. Product ID, name,
 * SKU, category, quantity and timestamp are always written; the other fields appear only when set,
 * and properties are converted by JsonUtils.
 */
package com.pritevan.feature.upsertcontactcart.model

import com.pritevan.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

internal object CartItemJsonUtil {

    fun getCartItemJsonObject(cartItem: CartItem): JSONObject {
        val cartItemJsonObject = JSONObject()

        // The key is "productID", not "productId", and itemDescription goes out under
        // "description" below.
        cartItemJsonObject.put("productID", cartItem.productId)
        cartItemJsonObject.put("name", cartItem.name)
        cartItemJsonObject.put("sku", cartItem.sku)
        cartItemJsonObject.put("category", cartItem.category)
        cartItemJsonObject.put("qty", cartItem.qty)

        // A null optional field leaves its key out entirely rather than writing a JSON null.
        cartItem.url?.let {
            cartItemJsonObject.put("url", it)
        }

        cartItem.itemDescription?.let {
            cartItemJsonObject.put("description", it)
        }

        cartItem.itemPrice?.let {
            cartItemJsonObject.put("itemPrice", it)
        }

        cartItem.salePrice?.let {
            cartItemJsonObject.put("salePrice", it)
        }

        cartItemJsonObject.put("timestamp", cartItem.timestamp)

        if (cartItem.attr != null) {
            val attrJSONObject = JSONObject()

            cartItem.attr!!.forEach {
                // With org.json, putting a null value removes the key, so attributes whose value
                // is null do not appear in "attr".
                attrJSONObject.put(it.key, it.value)
            }

            cartItemJsonObject.put("attr", attrJSONObject)
        }

        if (cartItem.images != null) {
            val imagesJSONArray = JSONArray()
            cartItem.images!!.forEach {
                imagesJSONArray.put(it)
            }
            cartItemJsonObject.put("images", imagesJSONArray)
        }

        if (cartItem.properties != null) {
            cartItemJsonObject.put(
                "properties",
                JsonUtils.getJsonFromPropertyValueMap(cartItem.properties!!)
            )
        }

        return cartItemJsonObject
    }
}
