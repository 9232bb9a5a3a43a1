/*
 * Builds event requests from the current CordialApi state and serializes lists of them into one
 * JSON array string. getCustomEventJson wraps a single new request, using CordialApi's mcID, in a
 * one-element list and passes it to getCustomEventRequestJSON. Callers that already hold several
 * requests can call the two internal steps separately.
 */
package com.pritevan.feature.sendevent.model

import com.pritevan.api.CordialApi
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.util.JsonUtils
import com.pritevan.util.TimeUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * An internal helper class that converts an event with its properties into a request object for the
 * event interface in a JSON format.
 *
 * @constructor Create empty Event request helper
 */
internal class EventRequestHelper {

    internal val cordialApi = CordialApi()

    fun getCustomEventJson(eventName: String, properties: Map<String, PropertyValue>?): String =
        getCustomEventRequestJSON(listOf(getCustomEventRequest(eventName, properties, cordialApi.getMcID())))

    /**
     * Reads the device id, primary key and location, plus a fresh timestamp, at call time, so each
     * request keeps the values current when it was built.
     */
    internal fun getCustomEventRequest(eventName: String, properties: Map<String, PropertyValue>?, mcID: String?): EventRequest =
        EventRequest(
            cordialApi.getDeviceIdentifier(),
            cordialApi.primaryKey,
            TimeUtils.getTimestamp(),
            eventName,
            cordialApi.longitude,
            cordialApi.latitude,
            properties,
            mcID
        )

    internal fun getCustomEventRequestJSON(eventRequests: List<EventRequest>): String {
        val eventRequestsJSONArray = JSONArray()
        eventRequests.forEach { eventRequest ->
            val eventRequestJSONObject = JSONObject()
            eventRequestJSONObject.put("deviceId", eventRequest.deviceId)

            // An empty primary key leaves the key out entirely rather than sending an empty
            // string.
            if (eventRequest.primaryKey.isNotEmpty()) {
                eventRequestJSONObject.put("primaryKey", eventRequest.primaryKey)
            }

            eventRequestJSONObject.put("timestamp", eventRequest.timestamp)
            eventRequestJSONObject.put("event", eventRequest.eventName)

            // Null location, properties or mcID also leave out their keys. For example, an empty
            // primaryKey with every nullable null yields an object with only deviceId, timestamp
            // and event.
            eventRequest.longitude?.let {
                eventRequestJSONObject.put("lon", it)
            }

            eventRequest.latitude?.let {
                eventRequestJSONObject.put("lat", it)
            }

            eventRequest.properties?.let { properties ->
                val propertiesJSONObject = JsonUtils.getJsonFromPropertyValueMap(properties)
                eventRequestJSONObject.put("properties", propertiesJSONObject)
            }

            eventRequest.mcID?.let { mcID ->
                eventRequestJSONObject.put("mcID", mcID)
            }

            eventRequestsJSONArray.put(eventRequestJSONObject)
        }

        return eventRequestsJSONArray.toString()
    }
}
