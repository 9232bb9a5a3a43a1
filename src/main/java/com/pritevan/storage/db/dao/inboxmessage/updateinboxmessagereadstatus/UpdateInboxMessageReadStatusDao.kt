/*
 * Contract for storing read-status requests, implemented by UpdateInboxMessageReadStatusDBHelper,
 * where every operation reports through callbacks rather than return values.
 */
package com.pritevan.storage.db.dao.inboxmessage.updateinboxmessagereadstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest

interface UpdateInboxMessageReadStatusDao {
    fun insert(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        onSaveRequestListener: (() -> Unit)?,
    )

    /**
     * The null default lets callers clear without a callback, and implementations inherit this
     * default.
     */
    fun clear(onCompleteListener: (() -> Unit)? = null)

    fun deleteUpdateInboxMessageReadStatusRequests(
        requestsIds: List<Int>,
        onCompleteListener: (() -> Unit)?,
    )

    fun getUpdateInboxMessageReadStatusRequests(
        isAnonymousContact: Boolean,
        onCachedUpdateInboxReadStatusListener: (List<UpdateInboxMessageReadStatusRequest>) -> Unit,
    )
}
