/*
 * Finishes a delete that was replayed from the local cache. Both outcomes first clear
 * SendingCacheState.deletingInboxMessage; on success it also removes the cached row by requestId
 * and then starts the next cached send.
 */
package com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState

internal class DeleteInboxMessageFromCacheListener (

    val request: DeleteInboxMessageRequest,
    val useCase: DeleteInboxMessageUseCaseImpl,
    val requestId: Int

) : OnRequestFromDBListener {

    override fun onSuccess() {

        SendingCacheState.deletingInboxMessage.set(false)

        CordialLoggerManager.info(
            "Removing delete inbox message request from the cache with mcID = " +
                    request.mcID)

        // The flag must already be false here, or the compareAndSet in
        // sendCachedDeleteInboxMessage would refuse to start the next replay.
        useCase.deleteInboxMessageDao?.deleteDeleteInboxMessageRequest(requestId) {
            useCase.sendCachedDeleteInboxMessage()
        }
    }

    override fun onFailure() {

        SendingCacheState.deletingInboxMessage.set(false)
    }
}
