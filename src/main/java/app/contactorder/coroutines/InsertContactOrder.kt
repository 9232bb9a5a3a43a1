/*
 * Persists one order request as a row in the order table plus one row per cart item in the order
 * items table, so loadContactCartOrders can later join them back by ORDER_ID. Values come from the
 * request, its order and the order's shipping and billing addresses. Optional values are written
 * only when present, and properties are stored as a JSON string.
 */
package app.contactorder.coroutines

import android.content.ContentValues

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.storage.db.dao.contactcart.ContactCartDBUtils
import com.pritevan.storage.db.dao.contactorder.ContactOrderDBHelper
import com.pritevan.util.JsonUtils

/**
 * Writes one order row, then one row per cart item. If the database is null, nothing is written
 * and onComplete is never called.
 */
internal suspend fun insertContactOrder(dbHelper: ContactOrderDBHelper, request: ContactOrderRequest, onComplete: (() -> Unit)?) {
    // writableDatabase is read again for each insert rather than held once.
    dbHelper.dataBase?.let { dataBase ->
        val contentValues = ContentValues()
        val order = request.order

        // MC_ID, MC_TAP_TIME, TAX, SHIPPING_AND_HANDLING and PROPERTIES are put only when
        // non-null, so those columns are left out of the insert otherwise.
        request.mcID?.let { mcId -> contentValues.put("MC_ID", mcId) }
        request.mcTapTime?.let { mcTapTime -> contentValues.put("MC_TAP_TIME", mcTapTime) }
        // ORDER_ID is the key the load query joins on, so it must match the ORDER_ID put on each
        // item row below.
        contentValues.put("ORDER_ID", order.orderId)
        contentValues.put("STATUS", order.status)
        contentValues.put("STORE_ID", order.storeId)
        contentValues.put("CUSTOMER_ID", order.customerId)
        contentValues.put("PURCHASE_DATE", order.purchaseDate)
        contentValues.put("SHIPPING_NAME", order.shippingAddress.name)
        contentValues.put("SHIPPING_ADDRESS", order.shippingAddress.address)
        contentValues.put("SHIPPING_CITY", order.shippingAddress.city)
        contentValues.put("SHIPPING_STATE", order.shippingAddress.state)
        contentValues.put("SHIPPING_POSTAL_CODE", order.shippingAddress.postalCode)
        contentValues.put("SHIPPING_COUNTRY", order.shippingAddress.country)
        contentValues.put("BILLING_NAME", order.billingAddress.name)
        contentValues.put("BILLING_ADDRESS", order.billingAddress.address)
        contentValues.put("BILLING_CITY", order.billingAddress.city)
        contentValues.put("BILLING_STATE", order.billingAddress.state)
        contentValues.put("BILLING_POSTAL_CODE", order.billingAddress.postalCode)
        contentValues.put("BILLING_COUNTRY", order.billingAddress.country)

        order.tax?.let { tax -> contentValues.put("TAX", tax) }
        order.shippingAndHandling?.let { shippingAndHandling -> contentValues.put("SHIPPING_AND_HANDLING", shippingAndHandling) }
        // Properties are turned into JSON text with JsonUtils. The loader parses the
        // orderProperties column back with JsonUtils.getPropertyMapFromJson.
        order.properties?.let { properties ->
            contentValues.put("PROPERTIES", JsonUtils.getJsonFromPropertyValueMap(properties).toString())
        }

        // The returned row id is not used. The order insert and the item inserts are separate
        // statements, so an exception partway through leaves the rows already written in place.
        dataBase.writableDatabase.insert("contactcartorder", null, contentValues)

        // Each cart item is stored separately, linked to the order by its id.
        order.items.forEach { cartItem ->
            val cartItemValues = ContactCartDBUtils.getCartItemValues(cartItem)
            // Items are tied to the order through ORDER_ID, not through the row id returned by the
            // order insert.
            cartItemValues.put("ORDER_ID", order.orderId)
            // Item columns come from the same getCartItemValues mapping the plain cart table uses,
            // plus ORDER_ID.
            dataBase.writableDatabase.insert("contactordercartitems", null, cartItemValues)
        }

        // Runs on the caller's dispatcher, unlike the event store callbacks, which switch to Main.
        onComplete?.invoke()
    }
}
