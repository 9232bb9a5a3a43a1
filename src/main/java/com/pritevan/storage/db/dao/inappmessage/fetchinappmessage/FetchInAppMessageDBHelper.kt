package com.pritevan.storage.db.dao.inappmessage.fetchinappmessage

import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.dao.BaseDBHelper
import inappmessage.store.FetchedMessageDeleteAction
import inappmessage.store.FetchedMessagesClearAction
import inappmessage.store.InsertInAppMessageLambda
import inappmessage.store.LatestInAppMessageFetchAction

/**
 * Each method builds one action with this helper as dbExecutor and hands it to doAsyncDbCall. Any
 * outcome comes back only through the optional listeners.
 */
class FetchInAppMessageDBHelper : BaseDBHelper(), FetchInAppMessageDao {
    override fun insert(inAppMessageProperties: InAppMessageProperties, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall(
            InsertInAppMessageLambda(
                dbExecutor = this,
                inAppMessageProperties = inAppMessageProperties,
                onSaveRequestListener = onSaveRequestListener,
                continuation = null
            )
        )
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall(
            FetchedMessagesClearAction(
                dbExecutor = this,
                onCompleteListener = onCompleteListener,
                continuation = null
            )
        )
    }

    /**
     * The listener receives a nullable properties value plus an Int, so callers must handle the
     * null case.
     */
    override fun getInAppMessageProperties(onInAppMessagePropertiesListener: ((InAppMessageProperties?, Int) -> Unit)?) {
        doAsyncDbCall(
            LatestInAppMessageFetchAction(
                dbExecutor = this,
                onInAppMessagePropertiesListener = onInAppMessagePropertiesListener,
                continuation = null
            )
        )
    }

    /**
     * This takes an Int id, while InAppMessageDao identifies messages by a String mcID.
     */
    override fun deleteMcID(id: Int, onSuccessDeleteListener: (() -> Unit)?) {
        doAsyncDbCall(
            FetchedMessageDeleteAction(
                dbExecutor = this,
                id = id,
                onSuccessDeleteListener = onSuccessDeleteListener,
                continuation = null
            )
        )
    }
}
