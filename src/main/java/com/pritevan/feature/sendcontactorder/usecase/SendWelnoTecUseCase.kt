package com.pritevan.feature.sendcontactorder.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Sends contact orders and resends ones stored in the cache.
 */
internal interface SendWelnoTecUseCase : CacheableUseCase {
    fun sendContactOrders(
        contactOrdersRequests: List<WelnoTecRequest>,
        onRequestFromDBListener: OnRequestFromDBListener?
    )

    /**
     * Resends whatever contact orders are held in the cache.
     */
    fun sendOrderCachedData()
}
