/*
 * Keeps a store of mcID strings queued for deletion, where an ID can be added, removed one at a
 * time, read back as a list through a listener, or cleared all at once. Every method hands its
 * work to doAsyncDbCall from BaseDBHelper and returns nothing, so results and completion reach
 * callers only through the listeners passed in.
 */
package com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete

import com.pritevan.storage.db.dao.BaseDBHelper
import db.inappmessage.clearInAppMessagesToDelete
import db.inappmessage.deleteInAppMessageToDelete
import db.inappmessage.insertInAppMessageToDelete
import db.inappmessage.queryInAppMessagesToDelete

internal class InAppMessageToDeleteDBHelper : BaseDBHelper(), InAppMessageToDeleteDao {

    /**
     * There is no completion callback here, so a caller cannot tell when the ID has been stored.
     */
    override fun insert(mcID: String) {
        doAsyncDbCall {
            insertInAppMessageToDelete(this, mcID)
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            clearInAppMessagesToDelete(this, onCompleteListener)
        }
    }

    override fun getInAppMessagesToDelete(onInAppMessagesMcIDListener: ((List<String>) -> Unit)?) {
        doAsyncDbCall {
            queryInAppMessagesToDelete(this, onInAppMessagesMcIDListener)
        }
    }

    override fun removeInAppMessageToDelete(mcID: String) {
        doAsyncDbCall {
            deleteInAppMessageToDelete(this, mcID)
        }
    }

}
