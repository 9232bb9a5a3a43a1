/*
 * Declares how a read-status update is sent to the server.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.repository

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.network.response.OnResponseListener

/**
 * The outcome arrives only through onResponseListener, never as a return value.
 */
internal interface UpdateInboxMessageReadStatusRepository {

    /**
     * One call sends one request; any merging of cached requests happens before this point.
     */
    fun updateInboxMessageReadStatus(
        updateInboxMessageReadStatusRequest: UpdateInboxMessageReadStatusRequest,
        onResponseListener: OnResponseListener)
}
