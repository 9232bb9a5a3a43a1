/*
 * Declares the order cache contract: insert one request, clear everything, delete by order id and
 * load every cached request, with results arriving only through listeners.
 */
package com.pritevan.storage.db.dao.contactorder

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest

interface ContactOrderDao {
    fun insert(contactOrderRequest: ContactOrderRequest, onSaveRequestListener: (() -> Unit)?)
    /**
     * Only clear has a default. An override inherits it, so clear() with no argument also works on
     * the helper.
     */
    fun clear(onCompleteListener: (() -> Unit)? = null)
    fun deleteContactOrders(orderIds: List<String>)
    fun getAllContactOrders(onCachedContactOrdersListener: (List<ContactOrderRequest>) -> Unit)
}
