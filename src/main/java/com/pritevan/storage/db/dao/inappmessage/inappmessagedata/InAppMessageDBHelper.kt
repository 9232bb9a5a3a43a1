/*
 * Implements InAppMessageDao by wrapping each operation in a doAsyncDbCall block that builds an
 * inappmessage.db action with this as dbHelper and invokes it at once. Only clear and
 * getLatestInAppMessage take a listener; insert, the shown update and the delete accept no way to
 * learn when they finish.
 */
package com.pritevan.storage.db.dao.inappmessage.inappmessagedata

import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.storage.db.dao.BaseDBHelper
import inappmessage.db.ClearInAppMessages
import inappmessage.db.DeleteInAppMessage
import inappmessage.db.InsertInAppMessage
import inappmessage.db.QueryInAppMessages
import inappmessage.db.UpdateInAppMessageShown

/**
 * The class declares no fields, so every call relies only on what BaseDBHelper supplies.
 */
internal class InAppMessageDBHelper : BaseDBHelper(), InAppMessageDao {
    override fun insert(inAppMessageData: InAppMessageData) {
        doAsyncDbCall {
            InsertInAppMessage(
                dbHelper = this,
                message = inAppMessageData
            )()
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            // The optional listener is passed to the action as onDone.
            ClearInAppMessages(
                dbHelper = this,
                onDone = onCompleteListener
            )()
        }
    }

    /**
     * The listener itself may be null, and it receives null when no message is stored.
     */
    override fun getLatestInAppMessage(onInAppMessageListener: ((InAppMessageData?) -> Unit)?) {
        doAsyncDbCall {
            QueryInAppMessages(
                dbHelper = this,
                callback = onInAppMessageListener
            )()
        }
    }

    /**
     * The Boolean is passed to the action as shown for the row matching the given mcID.
     */
    override fun updateInAppMessageShownData(mcID: String, isInAppMessageShown: Boolean) {
        doAsyncDbCall {
            // Named arguments carry the flag and the id to the action in a different order from
            // the method's own parameters.
            UpdateInAppMessageShown(
                dbHelper = this,
                shown = isInAppMessageShown,
                messageId = mcID
            )()
        }
    }

    override fun deleteInAppIfExist(mcID: String) {
        doAsyncDbCall {
            // Only the message id is passed to the action.
            DeleteInAppMessage(
                dbHelper = this,
                messageId = mcID
            )()
        }
    }
}
