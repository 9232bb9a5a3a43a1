package com.pritevan.storage.db.dao.welnotec

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest

interface WelnoTecDao {
    fun insert(welnoTecRequest: WelnoTecRequest, onSaveRequestListener: (() -> Unit)?)
    /**
     * Only clear has a default. An override inherits it, so clear() with no argument also works on
     * the helper.
     */
    fun clear(onCompleteListener: (() -> Unit)? = null)
    fun deleteContactOrders(orderIds: List<String>)
    fun getAllContactOrders(onCashedContactOrdersListener: (List<WelnoTecRequest>) -> Unit)
}
