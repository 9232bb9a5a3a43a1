/*
 * Serializable holder for one event's device, key, time, name, location, properties and mcID; id
 * defaults to -1 and is not among the constructor parameters.
 */
package com.pritevan.feature.sendevent.model

import com.pritevan.feature.sendevent.model.property.PropertyValue
import java.io.Serializable

internal class EventRequest(
    var deviceId: String,
    var primaryKey: String,
    var timestamp: String,
    var eventName: String,
    var longitude: Double?,
    var latitude: Double?,
    var properties: Map<String, PropertyValue>?,
    var mcID: String?
) : Serializable {
    var id = -1
}
