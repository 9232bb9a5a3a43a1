/*
 * Declares how callers fetch one page of inbox messages with optional filters: a parsed Page
 * arrives through onSuccess, and error text arrives through onFailure.
 */
package com.pritevan.feature.inboxmessage.getinboxmessages.usecase

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

interface FetchInboxMessagesUseCase {
    fun fetchInboxMessages(
        pageRequest: PageRequest,
        inboxFilterParams: InboxFilterParams?,
        onSuccess: (Page<InboxMessage>) -> Unit,
        onFailure: (String) -> Unit)
}
