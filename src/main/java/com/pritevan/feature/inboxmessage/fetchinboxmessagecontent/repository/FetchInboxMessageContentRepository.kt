/*
 * Requests inbox message content from a given URL and reports the outcome through a response
 * listener.
 */
package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.repository

import com.pritevan.network.response.OnResponseListener

interface FetchInboxMessageContentRepository {

    fun fetchInboxMessageContent(
        inboxMessageUrl: String, onResponseListener: OnResponseListener
    )
}
