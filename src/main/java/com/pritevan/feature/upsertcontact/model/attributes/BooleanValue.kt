/*
 * Wraps a non-null boolean as a contact attribute value.
 */
package com.pritevan.feature.upsertcontact.model.attributes

class BooleanValue(val value: Boolean) : AttributeValue()
