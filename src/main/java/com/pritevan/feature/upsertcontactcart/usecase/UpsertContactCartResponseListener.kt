/*
 * Routes a cart send's network outcome back to the use case. dbListener is whatever
 * upsertContactCart was given; for a replay, upsertCachedContactCart passes a
 * CachedContactCartListener, which clears the cache on onSuccess.
 */
package com.pritevan.feature.upsertcontactcart.usecase

import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.OnRequestFromDBListener

internal class UpsertContactCartResponseListener(
    private val request: UpsertContactCartRequest,
    private val useCaseImpl: UpsertContactCartUseCaseImpl,
    private val dbListener: OnRequestFromDBListener?
) : OnResponseListener {

    override fun onSuccess(response: String) {
        // For a replay, this clears the cached cart and releases the resend flag.
        dbListener?.onSuccess()
    }

    /**
     * A system error means the cart may be retried: a fresh cart is cached, and a replay reports
     * failure.
     */
    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        val message = "Failed to upsert contact cart due to the error : " +
                "$error, saving contact cart to the cache"
        // The same request object goes to handleSystemError, which may swap an empty item list for
        // the marker item before caching.
        useCaseImpl.handleSystemError(dbListener, request, message, onSaveRequestListener)
    }

    /**
     * A logic error is not retried: the cart is only logged, and a replayed cart is dropped from
     * the cache.
     */
    override fun onLogicError(response: String) {
        dbListener?.onSuccess()
        CordialLoggerManager.error("Failed to upsert contact cart" +
                " due to the error: $response")
    }
}
