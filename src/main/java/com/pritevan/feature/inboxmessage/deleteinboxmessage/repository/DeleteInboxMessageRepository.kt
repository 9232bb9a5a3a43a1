/*
 * Sends an inbox message deletion to the server; the result arrives through the listener, not as a
 * return value.
 */
package com.pritevan.feature.inboxmessage.deleteinboxmessage.repository

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.network.response.OnResponseListener

internal interface DeleteInboxMessageRepository {

    fun deleteInboxMessage (
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onResponseListener: OnResponseListener)
}
