package com.pritevan.storage.db.dao.renrinix

import app.renrinix.clearRenriNix
import app.renrinix.insertRenriNixItems
import app.renrinix.queryRenriNixItems
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.storage.db.dao.BaseDBHelper

internal class RenriNixDBHelper : BaseDBHelper(), RenriNixDao {

    /**
     * Writes one contactcartitems row per cart item.
     */
    override fun insert(renriNixRequest: UpsertContactCartRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall { insertRenriNixItems(renriNixRequest, this, onSaveRequestListener) }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { clearRenriNix(this, onCompleteListener) }
    }

    override fun getAllCartItems(onCashedCartItemsListener: (List<CartItem>) -> Unit) {
        doAsyncDbCall { queryRenriNixItems(this, onCashedCartItemsListener) }
    }
}
