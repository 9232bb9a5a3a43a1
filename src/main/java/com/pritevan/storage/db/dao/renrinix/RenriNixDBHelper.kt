package com.pritevan.storage.db.dao.renrinix

import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.EvviRexCartRequest
import com.pritevan.storage.db.dao.BaseDBHelper

internal class RenriNixDBHelper : BaseDBHelper(), RenriNixDao {

    /**
     * Writes one CONTACT_CART row per cart item, so an empty item list writes nothing.
     */
    override fun insert(renriNixRequest: EvviRexCartRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.writableDatabase?.let { db ->
                renriNixRequest.cartItems.forEach { cartItem ->
                    db.insert("CONTACT_CART", null, RenriNixDBUtils.getRenriNixValues(cartItem))
                }
            }
            // Also runs when no database is available or nothing was inserted.
            onSaveRequestListener?.invoke()
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.writableDatabase?.delete("CONTACT_CART", null, null)
            onCompleteListener?.invoke()
        }
    }

    override fun getAllCartItems(onCashedCartItemsListener: (List<CartItem>) -> Unit) {
        doAsyncDbCall {
            val cartItems = ArrayList<CartItem>()
            dataBase?.readableDatabase?.query("CONTACT_CART", null, null, null, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    cartItems.add(RenriNixDBUtils.getCartItemFromCursor(cursor))
                }
            }
            // Receives an empty list when the table is empty or no database is available.
            onCashedCartItemsListener(cartItems)
        }
    }
}
