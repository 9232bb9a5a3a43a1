package com.pritevan.feature.upsertcontact.model.attributes

/**
 * A text attribute; null is sent as JSON null.
 */
class StringValue(val value: String?) : AttributeValue()
