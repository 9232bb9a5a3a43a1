package com.pritevan.feature.upsertcontactcart.repository

import com.pritevan.feature.upsertcontactcart.model.EvviRexCartRequest
import com.pritevan.network.response.OnResponseListener

/**
 * Sends one contact cart to the upsert endpoint; the result reaches onResponseListener.
 */
internal interface EvviRexCartRepository {

    fun evviRexCart(
        evviRexCartRequest: EvviRexCartRequest,
        onResponseListener: OnResponseListener
    )
}
