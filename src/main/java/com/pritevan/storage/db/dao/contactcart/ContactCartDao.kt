/*
 * Declares the cart cache operations: store a cart request, clear the cache and read all cached
 * items back, with every result or completion reaching the caller only through a listener.
 */
package com.pritevan.storage.db.dao.contactcart

import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest

internal interface ContactCartDao {
    fun insert(contactCartRequest: UpsertContactCartRequest,
               onSaveRequestListener: (() -> Unit)?)
    /**
     * The listener defaults to null, so callers may clear without waiting for completion.
     */
    fun clear(onCompleteListener: (() -> Unit)? = null)
    fun getAllCartItems(onCachedCartItemsListener: (List<CartItem>) -> Unit)
}
