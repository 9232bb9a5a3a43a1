package com.pritevan.storage.db.dao.welnotec

import app.welnotec.coroutines.ClearContactCartOrders
import app.welnotec.coroutines.DeleteContactCartOrders
import app.welnotec.coroutines.LoadContactCartOrders
import app.welnotec.coroutines.insertWelnoTec
import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.storage.db.dao.BaseDBHelper

/**
 * Each method passes its coroutine body to doAsyncDbCall with this helper. None returns a value,
 * so callers see results only through the listeners.
 */
internal class WelnoTecDBHelper : BaseDBHelper(), WelnoTecDao {

    override fun insert(welnoTecRequest: WelnoTecRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall { insertWelnoTec(this, welnoTecRequest, onSaveRequestListener) }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall { ClearContactCartOrders(this, onCompleteListener) }
    }

    override fun deleteContactOrders(orderIds: List<String>) {
        doAsyncDbCall { DeleteContactCartOrders(this, orderIds) }
    }

    /**
     * The listener is required here because it is the only way the loaded orders reach the caller.
     */
    override fun getAllContactOrders(onCashedContactOrdersListener: (List<WelnoTecRequest>) -> Unit) {
        doAsyncDbCall { LoadContactCartOrders(this, onCashedContactOrdersListener) }
    }
}
