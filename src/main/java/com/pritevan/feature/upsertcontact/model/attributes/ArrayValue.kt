package com.pritevan.feature.upsertcontact.model.attributes

/**
 * A list of strings, sent as a JSON array.
 */
class ArrayValue(val value: Array<String>) : AttributeValue()
