/*
 * Reports how a merged replay of cached read-status requests ended. Success deletes exactly the
 * rows listed in requestsIds and hands retry on to DeleteSentRequestsAction. Failure only clears
 * the sending flag. With no DAO in the use case, onSuccess does nothing.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase

import app.inboxmessage.readstatus.DeleteSentRequestsAction
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState

/**
 * Ties a merged replay to the cache rows it was built from, by their _ids.
 */
internal class UpdateInboxMessageReadStatusFromCacheListener(

    val requestsIds: List<Int>,
    val retry: Boolean,
    val useCase: UpdateInboxMessageReadStatusUseCaseImpl

) : OnRequestFromDBListener {

    override fun onSuccess() {
        // DeleteSentRequestsAction clears the flag once the sent rows are gone.
        useCase.updateInboxMessageReadStatusDao?.deleteUpdateInboxMessageReadStatusRequests(
            requestsIds,
            DeleteSentRequestsAction(retry, useCase))
    }

    override fun onFailure() {
        // The rows stay cached for a later retry.
        SendingCacheState.updatingInboxMessageReadStatus.set(false)
    }
}
