package com.pritevan.feature.sendcontactorder.model

/**
 * A shipping or billing address of an order.
 */
class Address(
    val name: String,
    val address: String,
    val city: String,
    val state: String,
    val postalCode: String,
    val country: String,
)
