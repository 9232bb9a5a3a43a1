/*
 * Rebuilds stored order requests by joining the order table with its cart items and folding the
 * joined rows back into one ContactOrderRequest per order. The query returns one row per item. The
 * loop reads order fields only when it starts a new request, and it adds item fields, parsed by
 * getCartItemFromCursor, to a matching request. Tax and shipping values are read as null when
 * their column is null, and order properties are parsed from JSON. Results come back in ascending
 * order of the order table's _id, and the finished list goes to the callback through
 * invokeWithListCoroutine on the main thread.
 */
package app.contactorder.coroutines

import com.pritevan.feature.sendcontactorder.model.Address
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.model.Order
import com.pritevan.storage.db.dao.contactcart.ContactCartDBUtils
import com.pritevan.storage.db.dao.contactorder.ContactOrderDBHelper
import com.pritevan.util.JsonUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads every stored order with its cart items and hands them to callback on the main thread. If
 * dataBase is null, callback is never invoked.
 */
internal suspend fun loadContactCartOrders(
    dbHelper: ContactOrderDBHelper,
    callback: ((List<ContactOrderRequest>) -> Unit)
) {
    // The inner join yields one row per cart item, so an order with no items is not returned.
    // Ordering by contactcartorder._id keeps rows from the same order row adjacent. The order
    // PROPERTIES column is aliased to orderProperties so it stays distinct from the item
    // PROPERTIES column of the same name.
    dbHelper.dataBase?.let { dataBase ->
        val cursor = dataBase.readableDatabase.rawQuery(
            "SELECT contactcartorder._id, MC_ID, MC_TAP_TIME,"
                    + "contactcartorder.ORDER_ID, STATUS, STORE_ID,"
                    + "CUSTOMER_ID, PURCHASE_DATE, SHIPPING_NAME,"
                    + "SHIPPING_ADDRESS, SHIPPING_CITY, SHIPPING_STATE,"
                    + "SHIPPING_POSTAL_CODE, SHIPPING_COUNTRY, BILLING_NAME,"
                    + "BILLING_ADDRESS, BILLING_CITY, BILLING_STATE,"
                    + "BILLING_POSTAL_CODE, BILLING_COUNTRY, TAX,"
                    + "SHIPPING_AND_HANDLING, contactcartorder.PROPERTIES as orderProperties, PRODUCT_ID,"
                    + "NAME, SKU, CATEGORY,"
                    + "URL, DESCRIPTION, QTY,"
                    + "ITEM_PRICE, SALE_PRICE, TIMESTAMP,"
                    + "ATTR, IMAGES, contactordercartitems.PROPERTIES,"
                    + "contactordercartitems.ORDER_ID"
                    + " FROM contactcartorder"
                    + " INNER JOIN contactordercartitems ON "
                    + "contactcartorder.ORDER_ID = contactordercartitems.ORDER_ID"
                    + " ORDER BY contactcartorder._id ASC", null
        )
        // Stays empty when the query returns no rows; callback still receives it.
        val result = mutableListOf<ContactOrderRequest>()
        // Column indices are resolved once, on the first row, and reused for all rows.
        if (cursor.moveToFirst()) {
            // getColumnIndex returns -1 for a name that is not in the result, so these names must
            // match the select list above.
            val mcIDColumn = cursor.getColumnIndex("MC_ID")
            // MC_ID and MC_TAP_TIME are written only when non-null, so getString below may return
            // null for them.
            val mcTapTimeColumn = cursor.getColumnIndex("MC_TAP_TIME")
            // Both joined tables have ORDER_ID; the join makes them equal, so either index reads
            // the same value.
            val orderIdColumn = cursor.getColumnIndex("ORDER_ID")
            val statusColumn = cursor.getColumnIndex("STATUS")
            val storeIdColumn = cursor.getColumnIndex("STORE_ID")
            val customerIdColumn = cursor.getColumnIndex("CUSTOMER_ID")
            val purchaseDateColumn = cursor.getColumnIndex("PURCHASE_DATE")
            // Shipping and billing columns are read in the order name, address, city, state,
            // postal code, country, the same order the Address constructor is called with below.
            val shippingNameColumn =
                cursor.getColumnIndex("SHIPPING_NAME")
            val shippingAddressColumn =
                cursor.getColumnIndex("SHIPPING_ADDRESS")
            val shippingCityColumn =
                cursor.getColumnIndex("SHIPPING_CITY")
            val shippingStateColumn =
                cursor.getColumnIndex("SHIPPING_STATE")
            val shippingPostalCodeColumn =
                cursor.getColumnIndex("SHIPPING_POSTAL_CODE")
            val shippingCountryColumn =
                cursor.getColumnIndex("SHIPPING_COUNTRY")
            val billingNameColumn =
                cursor.getColumnIndex("BILLING_NAME")
            val billingAddressColumn =
                cursor.getColumnIndex("BILLING_ADDRESS")
            val billingCityColumn =
                cursor.getColumnIndex("BILLING_CITY")
            val billingStateColumn =
                cursor.getColumnIndex("BILLING_STATE")
            val billingPostalCodeColumn =
                cursor.getColumnIndex("BILLING_POSTAL_CODE")
            val billingCountryColumn =
                cursor.getColumnIndex("BILLING_COUNTRY")
            // TAX and SHIPPING_AND_HANDLING may be null because the insert puts them only when
            // present, so isNull is checked below before getDouble.
            val taxColumn = cursor.getColumnIndex("TAX")
            val shippingAndHandlingColumn =
                cursor.getColumnIndex("SHIPPING_AND_HANDLING")
            // Its JSON text goes to getPropertyMapFromJson below, including a null for an order
            // stored without properties.
            val orderPropertiesColumn =
                cursor.getColumnIndex("orderProperties")
            // Holds whether the last checked request matched the row's order
            var itemAdded = false
            // Each row is one cart item. Because rows arrive grouped by _id, the last request in
            // result is the one a further item of the same order matches. Example: rows with
            // ORDER_ID A, A, B give two requests, A with two items and B with one.
            do {
                // Each row is compared with every request built so far. For four single-item
                // orders that is 0+1+2+3 = 6 comparisons.
                result.forEach {
                    // Matching uses the ORDER_ID string, which is read from the cursor again for
                    // each request.
                    if (it.order.orderId == cursor.getString(orderIdColumn)) {
                        // items is reassigned with a new list rather than mutated in place.
                        it.order.items = it.order.items + ContactCartDBUtils.getCartItemFromCursor(cursor)
                        itemAdded = true
                    } else {
                        itemAdded = false
                    }
                }
                // A new request is built from this row when the last request checked did not
                // match, or on the first row, when result is empty.
                if (!itemAdded) {
                    // The two leading empty strings fill the first two constructor arguments,
                    // which no stored column supplies. The new request's items list starts with
                    // this row's cart item.
                    result.add(
                        ContactOrderRequest(
                            "",
                            "",
                            cursor.getString(mcIDColumn),
                            cursor.getString(mcTapTimeColumn),
                            Order(
                                cursor.getString(orderIdColumn),
                                cursor.getString(statusColumn),
                                cursor.getString(storeIdColumn),
                                cursor.getString(customerIdColumn),
                                Address(
                                    cursor.getString(shippingNameColumn),
                                    cursor.getString(shippingAddressColumn),
                                    cursor.getString(shippingCityColumn),
                                    cursor.getString(shippingStateColumn),
                                    cursor.getString(shippingPostalCodeColumn),
                                    cursor.getString(shippingCountryColumn)
                                ),
                                Address(
                                    cursor.getString(billingNameColumn),
                                    cursor.getString(billingAddressColumn),
                                    cursor.getString(billingCityColumn),
                                    cursor.getString(billingStateColumn),
                                    cursor.getString(billingPostalCodeColumn),
                                    cursor.getString(billingCountryColumn)
                                ),
                                mutableListOf(
                                    ContactCartDBUtils.getCartItemFromCursor(cursor)
                                )
                            ).withTax(
                                if (cursor.isNull(taxColumn)) null else cursor.getDouble(taxColumn)
                            ).withShippingAndHandling(
                                if (cursor.isNull(shippingAndHandlingColumn)) null
                                else cursor.getDouble(shippingAndHandlingColumn)
                            ).withProperties(
                                JsonUtils.getPropertyMapFromJson(
                                    cursor.getString(orderPropertiesColumn)
                                )
                            ).also {
                                // purchaseDate is assigned after construction because the Order
                                // constructor call above does not take it.
                                it.purchaseDate = cursor.getString(purchaseDateColumn)
                            }
                        )
                    )
                }
            } while (cursor.moveToNext())
        }
        // Only callback runs on the main thread; the query and row parsing above stay on the
        // caller's dispatcher. The cursor is closed before callback runs.
        cursor.close()
        // withContext returns only after the block finishes, so this function completes after
        // invokeWithListCoroutine returns.
        withContext(Dispatchers.Main) {
            // result is handed over as built, not copied, so the callback sees the same list this
            // function filled.
            invokeWithListCoroutine(callback, result)
        }
    }
}
