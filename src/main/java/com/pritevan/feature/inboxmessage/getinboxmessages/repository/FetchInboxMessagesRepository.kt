/*
 * Declares the contract for requesting one page of inbox messages, optionally filtered, with the
 * outcome delivered to an OnResponseListener instead of returned.
 */
package com.pritevan.feature.inboxmessage.getinboxmessages.repository

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.network.request.PageRequest
import com.pritevan.network.response.OnResponseListener

interface FetchInboxMessagesRepository {
    fun fetchInboxMessages(pageRequest: PageRequest,
                           inboxFilterParams: InboxFilterParams?,
                           onResponseListener: OnResponseListener)
}
