/*
 * Sends a contact cart once the SDK is initialized, a device id is stored and the JWT is valid;
 * otherwise handleSystemError keeps it in the cart cache. The cache holds one cart at a time as
 * item rows, and an empty cart is stored as a single marker item. sendCachedContactCart reads the
 * rows back under the sendingUpsertContactCart flag and rebuilds the request with the current
 * device id and primary key. It then sends the cart with a CachedContactCartListener, whose
 * outcome releases the flag. Network system errors also reach handleSystemError, through
 * UpsertContactCartResponseListener.
 */
package com.pritevan.feature.upsertcontactcart.usecase

import com.pritevan.api.C
import com.pritevan.feature.Check
import com.pritevan.feature.CordialCheck
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.feature.upsertcontactcart.repository.UpsertContactCartRepository
import com.pritevan.storage.db.OnRequestFromDBListener
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.db.dao.contactcart.ContactCartDao
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences

/**
 * contactCartDao is internal so CachedContactCartListener can clear the cache; when it is null,
 * nothing is cached or read.
 */
internal class UpsertContactCartUseCaseImpl(
    private val upsertContactCartRepository: UpsertContactCartRepository,
    private val preferences: Preferences,
    internal val contactCartDao: ContactCartDao?,
    private val sdkSecurityUseCase: SDKSecurityUseCase
) : CordialCheck(), UpsertContactCartUseCase {

    override fun upsertContactCart(
        upsertContactCartRequest: UpsertContactCartRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    ) {
        // The checks run as SDK initialized, then device id, then JWT. A failing check caches the
        // cart instead of sending it.
        // The JWT is refreshed once the cart is cached.
        val jwtCheck = Check(
            checkFunction = { sdkSecurityUseCase.isJWTValid() },
            doOnSuccess = { isChecked = true },
            doOnError = {
                handleSystemError(
                    onRequestFromDBListener,
                    upsertContactCartRequest,
                    "JWT is absent, saving contact cart to the cache",
                    { sdkSecurityUseCase.updateJWT() }
                )
            }
        )
        // An empty stored device id fails this check, and the cart is cached.
        val deviceIdCheck = Check(
            checkFunction = { preferences.getString(PreferenceKeys.DEVICE_ID).isNotEmpty() },
            nextCheck = jwtCheck,
            doOnError = {
                handleSystemError(
                    onRequestFromDBListener,
                    upsertContactCartRequest,
                    "Device id is absent, saving contact cart to the cache",
                    null
                )
            }
        )
        Check(
            checkFunction = { isSdkInitialized() },
            nextCheck = deviceIdCheck,
            doOnError = {
                handleSystemError(
                    onRequestFromDBListener,
                    upsertContactCartRequest,
                    "SDK is not initialized, saving contact cart to the cache",
                    null
                )
            }
        ).execute()
        // The response listener gets this same request and the caller's listener, so a later
        // system error caches exactly this cart.
        doAfterCheck(this) {
            upsertContactCartRepository.upsertContactCart(
                upsertContactCartRequest,
                UpsertContactCartResponseListener(upsertContactCartRequest, this, onRequestFromDBListener)
            )
        }
    }

    /**
     * Unlike the set-contact path, the reason is logged for replays as well as for new carts.
     */
    internal fun handleSystemError(
        onRequestFromDBListener: OnRequestFromDBListener?,
        upsertContactCartRequest: UpsertContactCartRequest,
        reason: String,
        onSaveRequestListener: (() -> Unit)?
    ) {
        CordialLoggerManager.info(reason)
        // A fresh request replaces the whole cache, so only the latest cart is kept. Clear and
        // insert are queued together on the one DB thread, so another cart's clear cannot come
        // between them. A replay leaves the cache alone and reports failure, which releases the
        // resend flag.
        if (isRequestNotFromCache(onRequestFromDBListener)) {
            // An empty cart is cached as the marker item, which is read back as an empty cart
            if (upsertContactCartRequest.cartItems.isEmpty()) {
                // Example: a cart with no items is stored as one row with the marker product id,
                // an empty name, sku and category, and quantity 1. This replaces cartItems on the
                // caller's request object.
                upsertContactCartRequest.cartItems = listOf(CartItem(C.CORDIAL_EMPTY_CART_ITEM, "", "", "", 1))
            }
            contactCartDao?.clear()
            contactCartDao?.insert(upsertContactCartRequest, onSaveRequestListener)
        } else {
            // onSaveRequestListener runs even though nothing is written, so a JWT refresh still
            // happens for a replay.
            onSaveRequestListener?.invoke()
            onRequestFromDBListener?.onFailure()
        }
    }

    private fun getContactCartRequestFromCache(cartItems: List<CartItem>): UpsertContactCartRequest {
        var contactCartItems = cartItems
        // One marker anywhere in the list turns the whole cart into an empty one.
        cartItems.forEach { cartItem ->
            // A cached marker item stands for an empty cart
            if (cartItem.productId == C.CORDIAL_EMPTY_CART_ITEM) {
                contactCartItems = emptyList()
            }
        }
        // Device id and primary key come from current preferences, not from the time of caching.
        val deviceId = preferences.getString(PreferenceKeys.DEVICE_ID)
        // If this key is empty, the repository leaves primaryKey out of the body.
        val primaryKey = preferences.getString(PreferenceKeys.PRIMARY_KEY)
        return UpsertContactCartRequest(deviceId, primaryKey, contactCartItems)
    }

    /**
     * Sends with a CachedContactCartListener, the listener that handleSystemError hands to
     * isRequestNotFromCache and whose callbacks release the flag.
     */
    private fun upsertCachedContactCart(contactCartRequest: UpsertContactCartRequest) {
        upsertContactCart(contactCartRequest, CachedContactCartListener(this))
    }

    override fun sendCachedContactCart() {
        // Only one resend may run at a time. CachedContactCartListener resets the flag on success
        // or failure.
        if (!SendingCacheState.sendingUpsertContactCart.compareAndSet(false, true)) {
            return
        }
        contactCartDao?.getAllCartItems { cartItems ->
            // Nothing cached: release the flag rather than send an empty cart
            if (cartItems.isEmpty()) {
                SendingCacheState.sendingUpsertContactCart.set(false)
            } else {
                // The rows become one request; if a marker row is among them, the request carries
                // an empty cart, which the repository sends as an empty items array.
                upsertCachedContactCart(getContactCartRequestFromCache(cartItems))
            }
        }
    }

    /**
     * Clears only the cached cart; the resend flag is left as it is.
     */
    override fun clearCache(onCompleteListener: (() -> Unit)?) {
        contactCartDao?.clear(onCompleteListener)
    }
}
