/*
 * A facade over the inbox use cases that the container builds. Each method asks the matching
 * provider for a new injection and hands its arguments to that use case. The container is read
 * when this object is constructed, so CordialApiConfiguration.initialize must have run first.
 * Fetches report through the caller's callbacks. Delete and read-status calls pass no callback, so
 * the caller gets no result from them.
 */
package com.pritevan.api

import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

/**
 * The inbox: pages of messages, single messages and their content, deleting and marking messages
 * read or unread. Failures reach onFailure as a message; delete and read-status requests that
 * cannot be sent now are cached and sent later.
 */
class CordialInboxMessageApi {

    private val configuration = CordialApiConfiguration.instance
    /**
     * Read once at construction. This throws if initialize has not yet built the container, and it
     * keeps the container that existed at that moment.
     */
    private val injection: CordialInjection = configuration.injection
    /**
     * Supplies the primary key and the device identifier, which are read each time a request is
     * built.
     */
    private val cordialApi = CordialApi()

    /**
     * Fetches one page of inbox messages.
     * @param pageRequest The page and the number of messages per page.
     * @param inboxFilterParams Optional filters on the read flag and the sent date.
     */
    fun fetchInboxMessages(
        pageRequest: PageRequest,
        inboxFilterParams: InboxFilterParams?,
        onSuccess: (Page<InboxMessage>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // The provider is invoked on every call, so each fetch runs on a freshly obtained
        // injection.
        val useCase = injection.fetchInboxMessagesInjection.invoke().fetchInboxMessagesUseCase
        useCase.fetchInboxMessages(pageRequest, inboxFilterParams, onSuccess, onFailure)
    }

    /**
     * Fetches one inbox message.
     * @param mcID The inbox message's identifier.
     */
    fun fetchInboxMessage(mcID: String, onSuccess: (InboxMessage) -> Unit, onFailure: (String) -> Unit) {
        val useCase = injection.fetchInboxMessageInjection.invoke().fetchInboxMessageUseCase
        useCase.fetchInboxMessage(mcID, onSuccess, onFailure)
    }

    /**
     * Delivers an inbox message's content, from the cache when it is there.
     * @param mcID The inbox message's identifier.
     */
    fun fetchInboxMessageContent(mcID: String, onSuccess: (String) -> Unit, onFailure: (String) -> Unit) {
        val useCase = injection.fetchInboxMessageContentInjection.invoke().fetchInboxMessageContentUseCase
        useCase.checkCacheAndFetchInboxMessageContent(mcID, onSuccess, onFailure)
    }

    /**
     * Deletes an inbox message, and its cached copy once the server has deleted it.
     * @param mcID The inbox message's identifier.
     */
    fun deleteInboxMessage(mcID: String) {
        // Captures the primary key and the device identifier as they stand when the delete is
        // requested.
        val request = DeleteInboxMessageRequest(
            cordialApi.primaryKey,
            cordialApi.getDeviceIdentifier(),
            mcID
        )

        val useCase = injection.deleteInboxMessageInjection.invoke().deleteInboxMessageUseCase
        // The null argument means no completion callback, so the caller is never told whether the
        // delete succeeded.
        useCase.deleteInboxMessage(request, null)
    }

    /**
     * Marks inbox messages as read.
     * @param mcIDs The inbox messages' identifiers.
     */
    fun markInboxMessagesRead(mcIDs: List<String>) {
        // Sends only the read list and leaves the unread list null. For example, listOf("a")
        // becomes readIds [a] with unreadIds null.
        updateInboxMessageReadStatus(mcIDs, null)
    }

    /**
     * Marks inbox messages as unread.
     * @param mcIDs The inbox messages' identifiers.
     */
    fun markInboxMessagesUnread(mcIDs: List<String>) {
        // The mirror of markInboxMessagesRead: readIds is null and the IDs go in unreadIds.
        updateInboxMessageReadStatus(null, mcIDs)
    }

    private fun updateInboxMessageReadStatus(readIds: List<String>?, unreadIds: List<String>?) {
        val request = UpdateInboxMessageReadStatusRequest(
            cordialApi.primaryKey,
            cordialApi.getDeviceIdentifier(),
            readIds,
            unreadIds
        )

        val useCase = injection.updateInboxMessageReadStatusInjection.invoke().updateInboxMessageReadStatusUseCase
        // Also passes a null callback, so the outcome of a read-status change is not reported to
        // the caller.
        useCase.updateInboxMessageReadStatus(request, null)
    }

    /**
     * Delivers the inbox messages stored by earlier fetches, without any network call.
     */
    fun getCachedInboxMessages(onSuccess: (List<InboxMessage>) -> Unit) {
        val useCase = injection.fetchInboxMessageInjection.invoke().fetchInboxMessageUseCase
        // Served by the same injection as the single-message network fetch, through its cache-only
        // method.
        useCase.getCachedInboxMessages(onSuccess)
    }

    /**
     * Delivers a stored inbox message, or null when none is stored, without any network call.
     * @param mcID The inbox message's identifier.
     */
    fun getCachedInboxMessage(mcID: String, onSuccess: (InboxMessage?) -> Unit) {
        val useCase = injection.fetchInboxMessageInjection.invoke().fetchInboxMessageUseCase
        useCase.getCachedInboxMessage(mcID, onSuccess)
    }
}
