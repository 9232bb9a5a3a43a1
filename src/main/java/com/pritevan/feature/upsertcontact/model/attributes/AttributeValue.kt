package com.pritevan.feature.upsertcontact.model.attributes

/**
 * The value of a contact attribute: StringValue, NumericValue, BooleanValue, ArrayValue, DateValue
 * or GeoValue.
 */
abstract class AttributeValue
