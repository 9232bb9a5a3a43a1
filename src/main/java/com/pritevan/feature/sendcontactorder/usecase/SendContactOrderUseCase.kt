/*
 * Declares sending of new contact orders and resending of cached ones. Both paths go through
 * sendContactOrders, and the cached path passes a DB listener.
 */
package com.pritevan.feature.sendcontactorder.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Sends contact orders and resends ones stored in the cache.
 */
internal interface SendContactOrderUseCase : CacheableUseCase {
    fun sendContactOrders(
        contactOrdersRequests: List<ContactOrderRequest>,
        onRequestFromDBListener: OnRequestFromDBListener?
    )

    /**
     * Resends whatever contact orders are held in the cache.
     */
    fun sendOrderCachedData()
}
