/*
 * Reads every row of the contact cart table into CartItem objects and hands the list to a callback
 * on the main thread.
 */
package app.contactcart

import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.storage.db.dao.contactcart.ContactCartDBHelper
import com.pritevan.storage.db.dao.contactcart.ContactCartDBUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun queryContactCartItems(helper: ContactCartDBHelper, callback: (List<CartItem>) -> Unit) {
    // With no database the callback is never invoked.
    helper.dataBase?.let { db ->

        val cartItems = mutableListOf<CartItem>()
        // The read runs on the caller's dispatcher; only the callback moves to Main.
        val database = db.readableDatabase
        // Only these columns are fetched, so every column the row parser looks up must appear in
        // this list.
        val columns = arrayOf(
            "PRODUCT_ID",
            "NAME",
            "SKU",
            "CATEGORY",
            "URL",
            "DESCRIPTION",
            "QTY",
            "ITEM_PRICE",
            "SALE_PRICE",
            "TIMESTAMP",
            "ATTR",
            "IMAGES",
            "PROPERTIES"
        )
        // No filter, grouping or ordering, so every row is read.
        val cursor = database.query(
            "contactcartitems", columns,
            null, null, null, null, null
        )

        // Move through the cursor and create objects for each row
        if (cursor.moveToFirst()) {
            do {
                // Create a new CartItem object
                val cartItem = ContactCartDBUtils.getCartItemFromCursor(cursor)
                // Rows are appended in cursor order. With no ORDER BY, that order is whatever
                // SQLite returns.
                cartItems.add(cartItem)
            } while (cursor.moveToNext())
        }
        // Close the cursor before the callback. An empty table still delivers an empty list on the
        // main thread.
        cursor.close()
        withContext(Dispatchers.Main) {
            callback.invoke(cartItems)
        }
    }

}
