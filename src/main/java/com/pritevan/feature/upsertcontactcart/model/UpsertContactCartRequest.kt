/*
 * Carries one cart upsert request: device, contact key and cart items.
 */
package com.pritevan.feature.upsertcontactcart.model

/**
 * cartItems is a var, so the list can be replaced after construction.
 */
internal class UpsertContactCartRequest(
    val deviceId: String,
    val primaryKey: String,
    var cartItems: List<CartItem>,
) {
}
