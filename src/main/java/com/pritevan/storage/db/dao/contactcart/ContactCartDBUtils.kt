/*
 * Converts cart items to and from rows of the cart cache. getCartItemValues maps a CartItem to
 * ContentValues keyed by column name, and getCartItemFromCursor reads one back from the current
 * cursor row. Map and list fields travel as JSON text through JsonUtils and org.json, and the
 * column names must agree between the two methods.
 */
package com.pritevan.storage.db.dao.contactcart

import android.content.ContentValues
import android.database.Cursor
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.util.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

internal object ContactCartDBUtils {

    /**
     * Optional fields are put only when set, so absent values leave their columns unset rather
     * than writing null.
     */
    fun getCartItemValues(cartItem: CartItem): ContentValues = ContentValues().apply {
        // Product id, name, sku, category and quantity are always put.
        put("PRODUCT_ID", cartItem.productId)
        put("NAME", cartItem.name)
        put("SKU", cartItem.sku)
        put("CATEGORY", cartItem.category)
        put("QTY", cartItem.qty)

        cartItem.url?.let { put("URL", it) }
        cartItem.itemDescription?.let { put("DESCRIPTION", it) }
        // Prices are stored as Double values.
        cartItem.itemPrice?.let { put("ITEM_PRICE", it) }
        cartItem.salePrice?.let { put("SALE_PRICE", it) }
        // The timestamp is always written and is read back as a string through setTimestamp.
        put("TIMESTAMP", cartItem.timestamp)
        // ATTR and PROPERTIES hold JSON text, which JsonUtils parses back on read.
        cartItem.attr?.apply {
            // JSONObject(Map) turns the attribute map into JSON object text.
            put("ATTR", JSONObject(this).toString())
        }
        // The list is wrapped under the key IMAGES because the read side pulls it out with
        // getListFromJson using that key. Example: [a.png, b.png] is stored as
        // {"IMAGES":["a.png","b.png"]}.
        cartItem.images?.let { images ->
            val jsonObject = JSONObject().apply { put("IMAGES", JSONArray(images)) }
            put("IMAGES", jsonObject.toString())
        }
        cartItem.properties?.apply {
            put("PROPERTIES", JsonUtils.getJsonFromPropertyValueMap(this).toString())
        }
    }

    /**
     * Rebuilds a CartItem from the current cursor row, the reverse of getCartItemValues.
     */
    fun getCartItemFromCursor(cursor: Cursor): CartItem {
        // Columns are looked up by name, so the table's column order does not matter.
        val productIdColumnIndex = cursor.getColumnIndex("PRODUCT_ID")
        val nameColumnIndex = cursor.getColumnIndex("NAME")
        val skuColumnIndex = cursor.getColumnIndex("SKU")
        val categoryColumnIndex = cursor.getColumnIndex("CATEGORY")
        val urlColumnIndex = cursor.getColumnIndex("URL")
        val descriptionColumnIndex = cursor.getColumnIndex("DESCRIPTION")
        val qtyColumnIndex = cursor.getColumnIndex("QTY")
        val itemPriceColumnIndex = cursor.getColumnIndex("ITEM_PRICE")
        val salePriceColumnIndex = cursor.getColumnIndex("SALE_PRICE")
        val timestampColumnIndex = cursor.getColumnIndex("TIMESTAMP")
        val attrColumnIndex = cursor.getColumnIndex("ATTR")
        val imagesColumnIndex = cursor.getColumnIndex("IMAGES")
        val propertiesColumnIndex = cursor.getColumnIndex("PROPERTIES")

        // A missing category becomes an empty string and a missing quantity becomes 1.
        val category = if (cursor.isNull(categoryColumnIndex)) "" else cursor.getString(categoryColumnIndex)
        // isNull is checked first because getInt cannot tell a null column from a stored number; a
        // null QTY reads as 1.
        val qty = if (cursor.isNull(qtyColumnIndex)) 1 else cursor.getInt(qtyColumnIndex)
        // URL and DESCRIPTION come back as null from getString when unset. The prices are tested
        // with isNull, so a missing price stays null rather than being read as a number.
        val cartItem = CartItem(
            productId = cursor.getString(productIdColumnIndex),
            name = cursor.getString(nameColumnIndex),
            sku = cursor.getString(skuColumnIndex),
            category = category,
            qty = qty
        ).withUrl(cursor.getString(urlColumnIndex))
            .withItemDescription(cursor.getString(descriptionColumnIndex))
            .withItemPrice(if (cursor.isNull(itemPriceColumnIndex)) null else cursor.getDouble(itemPriceColumnIndex))
            .withSalePrice(if (cursor.isNull(salePriceColumnIndex)) null else cursor.getDouble(salePriceColumnIndex))
            .withAttr(JsonUtils.getMapFromJson(cursor.getString(attrColumnIndex)))
            .withImages(
                JsonUtils.getListFromJson(cursor.getString(imagesColumnIndex), "IMAGES")?.let { list ->
                    val stringList = ArrayList<String>()
                    // Example: a stored list [a.png, 5] yields [a.png].
                    list.forEach {
                        // Only string entries are kept as image URLs
                        if (it is String) {
                            stringList.add(it)
                        }
                    }
                    stringList
                }
            )
            .withProperties(JsonUtils.getPropertyMapFromJson(cursor.getString(propertiesColumnIndex)))
        // Set after construction so the stored timestamp replaces any value the constructor
        // assigned.
        cartItem.setTimestamp(cursor.getString(timestampColumnIndex))
        return cartItem
    }
}
