/*
 * Finishes sending a batch of cached contact orders. On success it deletes exactly the sent orders
 * from the DAO by order ID, logs, and clears the shared sending flag. On failure it only clears
 * the flag, so the cached orders stay. If the DAO is null, nothing is deleted but the flag is
 * still cleared.
 */
package com.pritevan.feature.sendcontactorder.usecase

import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState

internal class SendCachedContactOrdersListener(
    private val useCaseImpl: SendContactOrderUseCaseImpl,
    private val sentRequests: List<ContactOrderRequest>
) : OnRequestFromDBListener {
    override fun onSuccess() {
        // Only the sent orders leave the cache; orders cached meanwhile wait for the next send.
        useCaseImpl.contactOrderDao?.deleteContactOrders(sentRequests.map { it.order.orderId })
        CordialLoggerManager.info("Contact order requests sent, removing them from the contact order cache")
        SendingCacheState.sendingContactOrder.set(false)
    }
    
    override fun onFailure() {
        // The flag is reset on failure too, so it does not stay set after a failed attempt.
        SendingCacheState.sendingContactOrder.set(false)
    }
}
