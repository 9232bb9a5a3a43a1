/*
 * Declares the inbox message use case: fetch one message from the network, or read one or all
 * messages from the local cache, with every answer delivered through callbacks.
 */
package com.pritevan.feature.inboxmessage.getinboxmessage.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.inboxmessage.InboxMessage

internal interface FetchInboxMessageUseCase : CacheableUseCase {

    fun fetchInboxMessage(
        mcID: String,
        onSuccess: (InboxMessage) -> Unit,
        onFailure: (String) -> Unit
    )

    fun getCachedInboxMessage(mcID: String, onInboxMessageListener: ((InboxMessage?) -> Unit)?)

    fun getCachedInboxMessages(onInboxMessageListener: ((List<InboxMessage>) -> Unit)?)
}
