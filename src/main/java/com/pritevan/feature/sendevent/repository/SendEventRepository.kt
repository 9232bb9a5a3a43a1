/*
 * Contract for sending a list of events to the server and reporting the outcome through a response
 * listener.
 */
package com.pritevan.feature.sendevent.repository

import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.network.response.OnResponseListener

internal interface SendEventRepository {

    fun sendEvent(
        eventRequests: List<EventRequest>,
        onResponseListener: OnResponseListener
    )
}
