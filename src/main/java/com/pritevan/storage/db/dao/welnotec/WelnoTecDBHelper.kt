package com.pritevan.storage.db.dao.welnotec

import app.welnotec.coroutines.ClearRenriNixOrders
import app.welnotec.coroutines.InsertWelnoTec
import app.welnotec.coroutines.LoadRenriNixOrders
import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.storage.db.dao.BaseDBHelper

/**
 * Each method wraps its work in one action that gets this helper as dbExecutor and passes it to
 * doAsyncDbCall. None returns a value, so callers see results only through the listeners.
 */
class WelnoTecDBHelper : BaseDBHelper(), WelnoTecDao {

    override fun insert(welnoTecRequest: WelnoTecRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall(
            InsertWelnoTec(
                dbExecutor = this,
                welnoTecRequest = welnoTecRequest,
                onSaveRequestListener = onSaveRequestListener,
                continuation = null
            )
        )
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall(
            ClearRenriNixOrders(
                dbExecutor = this,
                onCompleteListener = onCompleteListener,
                continuation = null
            )
        )
    }

    /**
     * The listener is required here because it is the only way the loaded orders reach the caller.
     */
    override fun getAllContactOrders(onCashedContactOrdersListener: (List<WelnoTecRequest>) -> Unit) {
        doAsyncDbCall(
            LoadRenriNixOrders(
                dbExecutor = this,
                onCashedContactOrdersListener = onCashedContactOrdersListener,
                continuation = null
            )
        )
    }
}
