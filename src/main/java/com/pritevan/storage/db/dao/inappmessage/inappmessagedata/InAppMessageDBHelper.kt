package com.pritevan.storage.db.dao.inappmessage.inappmessagedata

import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.storage.db.dao.BaseDBHelper
import inappmessage.db.ClearInAppMessages
import inappmessage.db.DeleteInAppMessage
import inappmessage.db.InsertInAppMessage
import inappmessage.db.QueryInAppMessages
import inappmessage.db.UpdateInAppMessageShown

/**
 * insert, updateInAppMessageShownData and deleteInAppIfExist take no listener, so the caller
 * cannot observe when they complete.
 */
class InAppMessageDBHelper : BaseDBHelper(), InAppMessageDao {
    override fun insert(inAppMessageData: InAppMessageData) {
        doAsyncDbCall(
            InsertInAppMessage(
                dbExecutor = this,
                inAppMessageData = inAppMessageData,
                continuation = null
            )
        )
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall(
            ClearInAppMessages(
                dbExecutor = this,
                onCompleteListener = onCompleteListener,
                continuation = null
            )
        )
    }

    /**
     * The listener itself may be null, but when it is given, it receives non-null data.
     */
    override fun getLatestInAppMessage(onInAppMessageListener: ((InAppMessageData) -> Unit)?) {
        doAsyncDbCall(
            QueryInAppMessages(
                dbExecutor = this,
                onInAppMessageListener = onInAppMessageListener,
                continuation = null
            )
        )
    }

    /**
     * The Boolean is passed to the action as isShown for the row matching the given mcID.
     */
    override fun updateInAppMessageShownData(mcID: String, isInAppMessageShown: Boolean) {
        doAsyncDbCall(
            UpdateInAppMessageShown(
                dbExecutor = this,
                isShown = isInAppMessageShown,
                mcID = mcID,
                continuation = null
            )
        )
    }

    override fun deleteInAppIfExist(mcID: String) {
        doAsyncDbCall(
            DeleteInAppMessage(
                dbExecutor = this,
                mcID = mcID,
                continuation = null
            )
        )
    }
}
