package com.pritevan.feature.upsertcontactcart.model

import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.util.TimeUtils
import java.util.Date

/**
 * A structure used to describe an item in an Upsert Contact Cart request.
 */
data class CartItem(
    val productId: String,
    val name: String,
    val sku: String,
    /** Cart item category. */
    var category: String,
    /** Item quantity. */
    var qty: Int,
) {
    /**
     * Only the five primary-constructor properties take part in the data-class equals, hashCode,
     * copy and toString; the other fields and timestamp do not.
     */
    @Deprecated(
        "Replaced by CartItem(String, String, String, String, Int)",
        level = DeprecationLevel.WARNING
    )
    /**
     * Category defaults to an empty string and qty to 1.
     */
    constructor(
        productId: String,
        name: String,
        sku: String,
    ) : this(productId, name, sku, "", 1)

    /** Constructor with positional parameters. */
    @Deprecated(
        "Replaced by CartItem(String, String, String, String, Int)",
        level = DeprecationLevel.WARNING
    )
    /**
     * A null category becomes an empty string and a null qty becomes 1, the same defaults as the
     * three-argument constructor.
     */
    constructor(
        productId: String,
        name: String,
        sku: String,
        category: String?,
        url: String?,
        itemDescription: String?,
        qty: Int?,
        itemPrice: Double?,
        salePrice: Double?,
        attr: Map<String, String?>?,
        images: List<String?>?,
        properties: Map<String, String?>?,
    ) : this(productId, name, sku, category ?: "", qty ?: 1) {
        this.url = url
        this.itemDescription = itemDescription
        this.itemPrice = itemPrice
        this.salePrice = salePrice
        this.attr = attr
        this.images = images
        // Each string value is wrapped as a StringProperty so the map fits the PropertyValue type
        // of properties; a null value becomes an empty string.
        this.properties = properties?.mapValues {
            PropertyValue.StringProperty(it.value ?: "")
        }
    }

    /** Optional cart item URL. */
    var url: String? = null

    /** Optional cart item description. */
    var itemDescription: String? = null

    /** Item price. */
    var itemPrice: Double? = null

    /** Item sale price. */
    var salePrice: Double? = null

    /** Cart item attributes. */
    var attr: Map<String, String?>? = null

    /** Cart item image URLs. */
    var images: List<String?>? = null

    /** Item properties. */
    var properties: Map<String, PropertyValue>? = null

    /**
     * Date the cart item was added to the cart.
     */
    var timestamp: String = TimeUtils.getTimestamp()
        /**
         * Defaults to the time the item was created and can change only through the setTimestamp
         * overloads.
         */
        private set

    /**
     * Sets [timestamp].
     */
    fun setTimestamp(date: Date) {
        // The date is formatted by TimeUtils, then stored through the string overload, so both
        // paths write the same field.
        setTimestamp(TimeUtils.getTimestamp(date))
    }

    /**
     * Sets the already formatted [timestamp].
     */
    internal fun setTimestamp(timestamp: String) {
        // The string is stored as given, with no format check.
        this.timestamp = timestamp
    }

    /**
     * Sets the date.
     */
    fun withTimestamp(date: Date) : CartItem {
        setTimestamp(date)

        // Returns this same instance, not a copy, so calls can be chained.
        return this
    }

    /**
     * Sets [category].
     */
    @Deprecated("Property moved to the constructor", level = DeprecationLevel.WARNING)
    fun withCategory(category: String?) : CartItem {
        // Null maps to an empty string, matching the constructor default.
        this.category = category ?: ""

        return this
    }

    /**
     * Sets [url].
     */
    fun withUrl(url: String?) : CartItem {
        this.url = url

        return this
    }

    /**
     * Sets [itemDescription].
     */
    fun withItemDescription(itemDescription: String?) : CartItem {
        this.itemDescription = itemDescription

        return this
    }

    /**
     * Sets [qty].
     */
    @Deprecated("Property moved to the constructor", level = DeprecationLevel.WARNING)
    fun withQty(qty: Int?) : CartItem {
        // Null maps to 1, matching the constructor default.
        this.qty = qty ?: 1

        return this
    }

    /**
     * Sets [itemPrice].
     */
    fun withItemPrice(itemPrice: Double?) : CartItem {
        this.itemPrice = itemPrice

        return this
    }

    /**
     * Sets [salePrice].
     */
    fun withSalePrice(salePrice: Double?) : CartItem {
        this.salePrice = salePrice

        return this
    }

    /**
     * Sets [attr].
     */
    fun withAttr(attr: Map<String, String?>?) : CartItem {
        this.attr = attr

        return this
    }

    /**
     * Sets [images].
     */
    fun withImages(images: List<String?>?) : CartItem {
        this.images = images

        return this
    }

    /**
     * Sets [properties].
     */
    fun withProperties(properties: Map<String, PropertyValue>?) : CartItem {
        this.properties = properties

        return this
    }
}
