/*
 * Merges the system event properties with the caller's properties into a new map. Caller values
 * are copied last, so a key present in both keeps the caller's value.
 */
package com.pritevan.feature.sendevent.model.property

import com.pritevan.api.CordialApi

internal object PropertyValueUtil {

    fun getMergedSystemEventProperties(properties: Map<String, PropertyValue>): Map<String, PropertyValue> {
        val systemEventProperties: Map<String, PropertyValue> = CordialApi().getSystemEventProperties()
        val combinedProperties: MutableMap<String, PropertyValue> = HashMap()
        combinedProperties.putAll(systemEventProperties)
        combinedProperties.putAll(properties)
        return combinedProperties.toMap()
    }
}
