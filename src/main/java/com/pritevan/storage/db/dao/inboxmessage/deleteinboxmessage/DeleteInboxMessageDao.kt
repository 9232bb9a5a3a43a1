/*
 * Contract for storing, fetching and removing pending inbox-message deletion requests, with each
 * outcome reported through an optional callback.
 */
package com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessage

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest

internal interface DeleteInboxMessageDao {

    fun insert(
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onSaveRequestListener: (() -> Unit)?
    )

    fun clear(onCompleteListener: (() -> Unit)? = null)

    fun deleteDeleteInboxMessageRequest(requestId: Int, onSuccessDeleteListener: (() -> Unit)?)

    /**
     * The lookup yields a nullable request plus an Int, so every listener must handle a null
     * request.
     */
    fun getDeleteInboxMessageRequest(onDeleteInboxMessageRequest: ((DeleteInboxMessageRequest?, Int) -> Unit)?)

}
