/*
 * Declares how one inbox message is requested by its mcID.
 */
package com.pritevan.feature.inboxmessage.getinboxmessage.repository

import com.pritevan.network.response.OnResponseListener

interface FetchInboxMessageRepository {

    fun fetchInboxMessage(
        mcID: String,
        onResponseListener: OnResponseListener
    )
}
