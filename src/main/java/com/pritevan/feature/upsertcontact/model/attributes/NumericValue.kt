/*
 * Holds a numeric attribute as a Double; an Int such as 5 becomes 5.0.
 */
package com.pritevan.feature.upsertcontact.model.attributes

/**
 * A numeric attribute; null is sent as JSON null.
 */
class NumericValue(val value: Double?) : AttributeValue() {

    constructor(value: Int) : this(value.toDouble())
}
