/*
 * Implements the order cache contract by forwarding each call's arguments unchanged to the
 * matching imported function, with itself as that function's helper.
 */
package com.pritevan.storage.db.dao.contactorder

import app.contactorder.coroutines.clearContactCartOrders
import app.contactorder.coroutines.deleteContactCartOrders
import app.contactorder.coroutines.loadContactCartOrders
import app.contactorder.coroutines.insertContactOrder
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.storage.db.dao.BaseDBHelper

/**
 * Each method passes its coroutine body to doAsyncDbCall with this helper. None returns a value,
 * so callers see results only through the listeners.
 */
internal class ContactOrderDBHelper : BaseDBHelper(), ContactOrderDao {

    override fun insert(contactOrderRequest: ContactOrderRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall { insertContactOrder(this, contactOrderRequest, onSaveRequestListener) }
    }

    /**
     * clear takes a completion listener, while deleteContactOrders below takes only ids and offers
     * no way to learn when they are gone.
     */
    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { clearContactCartOrders(this, onCompleteListener) }
    }

    /**
     * The id list is passed on as given, so an empty list still reaches deleteContactCartOrders.
     */
    override fun deleteContactOrders(orderIds: List<String>) {
        doAsyncDbCall { deleteContactCartOrders(this, orderIds) }
    }

    /**
     * The listener is required here because it is the only way the loaded orders reach the caller.
     */
    override fun getAllContactOrders(onCachedContactOrdersListener: (List<ContactOrderRequest>) -> Unit) {
        doAsyncDbCall { loadContactCartOrders(this, onCachedContactOrdersListener) }
    }
}
