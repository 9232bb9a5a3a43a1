/*
 * Implements the cart DAO by passing each call to doAsyncDbCall with the matching contact cart
 * table function; results come back through the given listeners, not as return values. The use
 * case clears and then inserts, and relies on these queued calls keeping that order.
 */
package com.pritevan.storage.db.dao.contactcart

import app.contactcart.clearContactCart
import app.contactcart.insertContactCartItems
import app.contactcart.queryContactCartItems
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.storage.db.dao.BaseDBHelper

internal class ContactCartDBHelper : BaseDBHelper(), ContactCartDao {

    /**
     * Writes one contactcartitems row per cart item.
     */
    override fun insert(contactCartRequest: UpsertContactCartRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall { insertContactCartItems(contactCartRequest, this, onSaveRequestListener) }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { clearContactCart(this, onCompleteListener) }
    }

    override fun getAllCartItems(onCachedCartItemsListener: (List<CartItem>) -> Unit) {
        doAsyncDbCall { queryContactCartItems(this, onCachedCartItemsListener) }
    }
}
