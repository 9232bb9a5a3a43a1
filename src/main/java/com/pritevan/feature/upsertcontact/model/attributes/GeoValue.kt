/*
 * A mutable address attribute whose seven fields all start null and are set one by one after
 * construction.
 */
package com.pritevan.feature.upsertcontact.model.attributes

/**
 * An address attribute. Fields left null are left out of the JSON object.
 */
class GeoValue : AttributeValue() {
    var streetAddress: String? = null
    var streetAddress2: String? = null
    var postalCode: String? = null
    var country: String? = null
    var state: String? = null
    var city: String? = null
    var timezone: String? = null
}
