/*
 * Declares the delete entry point and the method that resends stored deletes; the optional
 * OnRequestFromDBListener reports the outcome of a cached replay.
 */
package com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.storage.db.OnRequestFromDBListener

internal interface DeleteInboxMessageUseCase : CacheableUseCase {

    fun deleteInboxMessage (
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    )

    fun sendCachedDeleteInboxMessage ()
}
