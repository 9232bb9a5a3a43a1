package com.pritevan.feature.sendcontactorder.repository

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.network.response.OnResponseListener

/**
 * Posts every given contact order in one batch; the listener gets the outcome.
 */
internal interface SendWelnoTecRepository {
    fun sendContactOrders(
        contactOrdersRequests: List<WelnoTecRequest>,
        onResponseListener: OnResponseListener
    )
}
