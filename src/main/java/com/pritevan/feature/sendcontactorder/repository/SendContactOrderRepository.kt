/*
 * Declares the batch send that the contact-order use case calls; SendContactOrderRepositoryImpl
 * turns the whole list into a single POST.
 */
package com.pritevan.feature.sendcontactorder.repository

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.network.response.OnResponseListener

/**
 * Posts every given contact order in one batch; the listener gets the outcome.
 */
internal interface SendContactOrderRepository {
    fun sendContactOrders(
        contactOrdersRequests: List<ContactOrderRequest>,
        onResponseListener: OnResponseListener
    )
}
