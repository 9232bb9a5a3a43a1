/*
 * Reports how a replay of the cached cart ended: both outcomes release
 * SendingCacheState.sendingUpsertContactCart, and only success clears the cached cart.
 * upsertCachedContactCart creates one for each replay.
 */
package com.pritevan.feature.upsertcontactcart.usecase

import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState

internal class CachedContactCartListener(
    private val useCaseImpl: UpsertContactCartUseCaseImpl
) : OnRequestFromDBListener {

    /**
     * The server accepted the cart, so the cached copy is dropped.
     */
    override fun onSuccess() {
        // With no DAO nothing is cleared, but the flag is still released.
        useCaseImpl.contactCartDao?.clear()
        CordialLoggerManager.info("Contact cart sent, clearing contact cart cache")
        SendingCacheState.sendingUpsertContactCart.set(false)
    }

    /**
     * The cache is kept for a later retry. Releasing the flag lets sendCachedContactCart run
     * again.
     */
    override fun onFailure() {
        SendingCacheState.sendingUpsertContactCart.set(false)
    }
}
