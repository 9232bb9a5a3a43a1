/*
 * Implements FetchInAppMessageDao by wrapping each operation in a doAsyncDbCall block that passes
 * this to an inappmessage.store routine. Insert calls a top-level function, while the other three
 * build an action object with this as fetchHelper and invoke it right away. Every listener is
 * nullable, and results reach callers only through it.
 */
package com.pritevan.storage.db.dao.inappmessage.fetchinappmessage

import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.dao.BaseDBHelper
import inappmessage.store.FetchedMessageDeleteAction
import inappmessage.store.FetchedMessagesClearAction
import inappmessage.store.LatestInAppMessageFetchAction
import inappmessage.store.insertInAppMessage

/**
 * Each method hands doAsyncDbCall a call of one action with this helper as its first argument. Any
 * outcome comes back only through the optional listeners.
 */
internal class FetchInAppMessageDBHelper : BaseDBHelper(), FetchInAppMessageDao {
    override fun insert(inAppMessageProperties: InAppMessageProperties, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall {
            // The nullable callback is handed on unchanged.
            insertInAppMessage(
                helper = this,
                properties = inAppMessageProperties,
                callback = onSaveRequestListener
            )
        }
    }

    override fun clear(onCompleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            FetchedMessagesClearAction(
                fetchHelper = this,
                callback = onCompleteListener
            )()
        }
    }

    override fun getInAppMessageProperties(onInAppMessagePropertiesListener: ((InAppMessageProperties?, Int) -> Unit)?) {
        doAsyncDbCall {
            // The listener receives a nullable InAppMessageProperties and an Int, both supplied by
            // LatestInAppMessageFetchAction.
            LatestInAppMessageFetchAction(
                fetchHelper = this,
                callback = onInAppMessagePropertiesListener
            )()
        }
    }

    override fun deleteMcID(id: Int, onSuccessDeleteListener: (() -> Unit)?) {
        doAsyncDbCall {
            // The id argument is passed to the action under the name rowId.
            FetchedMessageDeleteAction(
                fetchHelper = this,
                rowId = id,
                callback = onSuccessDeleteListener
            )()
        }
    }
}
