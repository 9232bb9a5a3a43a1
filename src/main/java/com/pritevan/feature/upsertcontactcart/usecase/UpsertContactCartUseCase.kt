/*
 * Declares sending a contact cart, with a cache fallback when it cannot go out, and replaying the
 * cached cart. Through CacheableUseCase it also exposes clearCache, which the implementation
 * passes to the cart DAO.
 */
package com.pritevan.feature.upsertcontactcart.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.storage.db.OnRequestFromDBListener

internal interface UpsertContactCartUseCase : CacheableUseCase {

    /**
     * Cache replays pass a listener and learn the outcome through onSuccess or onFailure.
     */
    fun upsertContactCart(
        upsertContactCartRequest: UpsertContactCartRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    )

    /**
     * Resends the cached cart; skipped while an earlier resend is still running.
     */
    fun sendCachedContactCart()
}
