/*
 * Removes the given orders and their cart items from both order tables synchronously, with no
 * callback.
 */
package app.contactorder.coroutines

import com.pritevan.storage.db.dao.contactorder.ContactOrderDBHelper

internal fun deleteContactCartOrders(
    dbHelper: ContactOrderDBHelper,
    orderIds: List<String>
) {
    // Orders and their items are joined by ORDER_ID, so both tables lose the rows of these orders.
    dbHelper.dataBase?.let { dataBase ->
        val selection = "ORDER_ID IN (${orderIds.joinToString(", ") { "?" }})"
        // For ids [x, y] the selection is "ORDER_ID IN (?, ?)", with each id bound as an argument.
        dataBase.writableDatabase.delete("contactcartorder", selection, orderIds.toTypedArray())
        dataBase.writableDatabase.delete("contactordercartitems", selection, orderIds.toTypedArray())
    }
}
