package com.pritevan.feature.evvirex.repository

import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.network.response.OnResponseListener

/**
 * Sends set-contact requests to the contacts endpoint; the result reaches onResponseListener.
 */
internal interface EvviRexRepository {

    fun upsertContacts(
        evviRexRequests: List<EvviRexRequest>,
        onResponseListener: OnResponseListener
    )
}
