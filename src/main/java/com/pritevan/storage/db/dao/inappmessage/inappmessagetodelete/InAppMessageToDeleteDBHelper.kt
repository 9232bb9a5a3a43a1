package com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete

import com.pritevan.storage.db.dao.BaseDBHelper
import db.inappmessage.ClearInAppMessagesToDelete
import db.inappmessage.DeleteInAppMessageToDelete
import db.inappmessage.InsertInAppMessageToDelete
import db.inappmessage.QueryInAppMessagesToDelete

/**
 * Each operation is handed to doAsyncDbCall with this helper as its first argument. Nothing is
 * returned here, so stored mcIDs reach callers only through the listener.
 */
internal class InAppMessageToDeleteDBHelper : BaseDBHelper(), InAppMessageToDeleteDao {

    /**
     * No listener is taken, so a caller cannot learn when this insert has finished.
     */
    override fun insert(mcID: String) {
        doAsyncDbCall {
            InsertInAppMessageToDelete(this, mcID)
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            ClearInAppMessagesToDelete(this, onCompleteListener)
        }
    }

    override fun getInAppMessagesToDelete(onInAppMessagesMcIDListener: ((List<String>) -> Unit)?) {
        doAsyncDbCall {
            QueryInAppMessagesToDelete(this, onInAppMessagesMcIDListener)
        }
    }

    override fun removeInAppMessageToDelete(mcID: String) {
        doAsyncDbCall {
            DeleteInAppMessageToDelete(this, mcID)
        }
    }

}
