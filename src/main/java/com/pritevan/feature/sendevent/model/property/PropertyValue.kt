package com.pritevan.feature.sendevent.model.property

import org.json.JSONArray
import org.json.JSONObject

/**
 * Represents the value of a property.
 */
sealed class PropertyValue(open val value: Any) {

    /**
     * An object representing any Numeric value that works with Floating Point numbers.
     *
     * @property value a numeric value to set the property to.
     */
    data class NumericProperty(override val value: Double) : PropertyValue(value) {

        /**
         * Ints are stored as Double, so NumericProperty(3) equals NumericProperty(3.0) and
         * serializes as a floating-point number.
         */
        constructor(value: Int) : this(value.toDouble())
    }

    /**
     * An object representing any Text value
     *
     * @property value a text value to set the property to.
     */
    data class StringProperty(override val value: String) : PropertyValue(value)

    /**
     * Represents a boolean value.
     *
     * @property value Boolean value
     */
    data class BooleanProperty(override val value: Boolean) : PropertyValue(value)

    /**
     * Represents a JSONArray value.
     * This should be used with caution, if the JSONArray doesn't contain valid data the property
     * might be malformed.
     *
     * @property value JSONArray value
     */
    data class JSONArrayProperty(override val value: JSONArray) : PropertyValue(value)

    /**
     * Represents a JSONObject value.
     * This should be used with caution, if the JSONObject doesn't contain valid data the property
     * might be malformed.
     *
     * @property value JSONObject value
     */
    data class JSONObjectProperty(override val value: JSONObject) : PropertyValue(value)
}
