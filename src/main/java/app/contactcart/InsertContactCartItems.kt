/*
 * Writes each cart item of an upsert request as its own row in the contact cart table, and signals
 * completion once, after the last item.
 */
package app.contactcart

import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.storage.db.dao.contactcart.ContactCartDBHelper
import com.pritevan.storage.db.dao.contactcart.ContactCartDBUtils

/**
 * With an empty cartItems list the callback is never invoked.
 */
internal suspend fun insertContactCartItems(request: UpsertContactCartRequest,
                                   helper: ContactCartDBHelper,
                                   callback: (() -> Unit)?) {
    // loop through the request and insert each item to the DB table one by one
    // after the last item has been inserted - invoke the callback
    request.cartItems.forEachIndexed { i, cartItem ->
        helper.dataBase?.writableDatabase?.let {
            // Each item is a separate insert. With three items, the callback fires when i is 2,
            // after the third insert, and rows written before a failing insert stay in the table.
            it.insert("contactcartitems", null, ContactCartDBUtils.getCartItemValues(cartItem))
        }

        // if the last object is executed - invoke the callback
        if(i == request.cartItems.size-1) {
            // Runs on the caller's context, and fires even if the database was null and nothing
            // was inserted.
            callback?.invoke()
        }
    }
}
