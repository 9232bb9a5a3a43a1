/*
 * Holds one order to be sent. The required fields are fixed at construction. Tax, shipping and
 * properties are set through chained with* calls that change this object and return it.
 */
package com.pritevan.feature.sendcontactorder.model

import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.util.TimeUtils

/**
 * A contact order.
 */
class Order(
    val orderId: String,
    val status: String,
    val storeId: String,
    val customerId: String,
    val shippingAddress: Address,
    val billingAddress: Address,
    /** The ordered items. */
    var items: List<CartItem>,
) {
    /** Purchase date, formatted by TimeUtils; defaults to the time the order was created. */
    var purchaseDate: String = TimeUtils.getTimestamp()

    /** Order tax. */
    var tax: Double? = null

    /** Shipping and handling. */
    var shippingAndHandling: Double? = null

    /** Order properties. */
    var properties: Map<String, PropertyValue>? = null

    /**
     * Sets [tax].
     */
    fun withTax(tax: Double?): Order {
        // Passing null clears a value set earlier, and the repository then leaves the tax key out.
        this.tax = tax

        return this
    }

    /**
     * Sets [shippingAndHandling].
     */
    fun withShippingAndHandling(shippingAndHandling: Double?): Order {
        // As with withTax, null leaves shippingAndHandling out of the request body.
        this.shippingAndHandling = shippingAndHandling

        return this
    }

    /**
     * Sets [properties].
     */
    fun withProperties(properties: Map<String, PropertyValue>?): Order {
        this.properties = properties

        return this
    }
}
