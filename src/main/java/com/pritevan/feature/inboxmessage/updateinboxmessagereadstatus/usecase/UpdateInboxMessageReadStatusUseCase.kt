/*
 * Declares the read-status use case: sending one update, with a listener when it is a replay, and
 * draining the cached updates.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.storage.db.OnRequestFromDBListener

internal interface UpdateInboxMessageReadStatusUseCase : CacheableUseCase {

    /**
     * A null listener marks a fresh request; a non-null one marks a replay from the cache.
     */
    fun updateInboxMessageReadStatus(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    )

    /**
     * Sends the cached requests merged into one. With retry, one more pass follows.
     */
    fun sendCachedUpdateInboxMessageReadStatus(retry: Boolean)
}
