/*
 * Converts between JSON text or JSONObject trees and the SDK's typed maps: plain string maps,
 * event property values, contact attribute values, geo objects and carousel items. Parsing methods
 * walk the object's key names and map each value by its runtime type; attribute parsing further
 * checks strings for dates and objects for an address. On the way back, attribute keys containing
 * dots become nested objects. Most parsers return null only for null input and, on a parse error,
 * print the stack trace and return the entries collected so far.
 */
package com.pritevan.util

import com.pritevan.feature.notification.carousel.CarouselItemDownload
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.feature.upsertcontact.model.attributes.ArrayValue
import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue
import com.pritevan.feature.upsertcontact.model.attributes.BooleanValue
import com.pritevan.feature.upsertcontact.model.attributes.DateValue
import com.pritevan.feature.upsertcontact.model.attributes.GeoValue
import com.pritevan.feature.upsertcontact.model.attributes.NumericValue
import com.pritevan.feature.upsertcontact.model.attributes.StringValue
import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {

    /**
     * Every value is stored as its string form, so nested objects and arrays become their JSON
     * text and an explicit JSON null becomes the string "null".
     */
    fun getMapFromJson(jsonString: String?): Map<String, String>? {
        if (jsonString == null)
            return null

        val attributes = HashMap<String, String>()
        try {
            val jsonObject = JSONObject(jsonString)

            jsonObject.names()?.let { propertyNames ->
                for (i in 0 until propertyNames.length()) {
                    val key = propertyNames.getString(i)
                    jsonObject.opt(key)?.let { value ->
                        attributes[key] = value.toString()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return attributes
    }

    /**
     * Int values stay Int inside NumericProperty, while Long values are widened to Double; for
     * example {"n": 3} gives NumericProperty(3).
     */
    fun getPropertyMapFromJson(jsonString: String?): Map<String, PropertyValue>? {
        if (jsonString == null)
            return null

        val properties = HashMap<String, PropertyValue>()
        try {
            val jsonObject = JSONObject(jsonString)

            jsonObject.names()?.let { propertyNames ->
                for (i in 0 until propertyNames.length()) {
                    val key = propertyNames.getString(i)

                    val jsonValue = jsonObject.opt(key)
                    val propertyValue =
                        when (jsonValue) {
                            is String  -> PropertyValue.StringProperty(jsonObject.optString(key))
                            is Int     -> PropertyValue.NumericProperty(jsonObject.opt(key) as Int)
                            is Double  -> PropertyValue.NumericProperty(jsonObject.opt(key) as Double)
                            is Long    -> PropertyValue.NumericProperty((jsonObject.opt(key) as Long).toDouble())
                            is Boolean -> PropertyValue.BooleanProperty(jsonObject.opt(key) as Boolean)
                            is JSONObject -> PropertyValue.JSONObjectProperty(jsonObject.optJSONObject(key) as JSONObject)
                            is JSONArray -> PropertyValue.JSONArrayProperty(jsonObject.opt(key) as JSONArray)
                            // An explicit null has no property form, so only its key is left out.
                            else       -> continue
                        }
                    properties[key] = propertyValue
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return properties
    }

    /**
     * Strings that TimeUtils.getDateIfValid accepts become DateValue, other strings StringValue.
     * The result is sorted by key.
     */
    fun getAttributeValueMapFromJson(jsonString: String?): Map<String, AttributeValue>? {
        if (jsonString == null)
            return null

        val attributes = HashMap<String, AttributeValue>()
        try {
            val jsonObject = JSONObject(jsonString)

            jsonObject.names()?.let { propertyNames ->
                for (i in 0 until propertyNames.length()) {
                    val key = propertyNames.getString(i)

                    val jsonValue = jsonObject.opt(key)
                    val attributeValue =
                        when (jsonValue) {
                            is String     -> {
                                val value = jsonObject.opt(key) as String
                                val date = TimeUtils.getDateIfValid(value)
                                if (date == null) StringValue(value)
                                else DateValue(date)
                            }
                            is Int     -> NumericValue(jsonObject.opt(key) as Int)
                            is Double  -> NumericValue(jsonObject.opt(key) as Double)
                            is Boolean -> BooleanValue(jsonObject.opt(key) as Boolean)
                            is JSONArray -> {
                                val jsonArray = jsonObject.opt(key) as JSONArray
                                val items = mutableListOf<String>()
                                // Items are read with getString, so non-string items are stored as
                                // their string form.
                                for (i in 0 until jsonArray.length()) {
                                    items.add(jsonArray.getString(i))
                                }
                                ArrayValue(items.toTypedArray())
                            }
                            is JSONObject -> {
                                // Only objects carrying "street_address" are kept, as a GeoValue;
                                // any other nested object leaves its key out of the result.
                                val geoJson = jsonObject.optJSONObject(key)
                                if (geoJson != null && !geoJson.has("street_address"))
                                    continue
                                getGeoAttributeValueFromJson(geoJson)
                            }
                            else       -> StringValue(jsonObject.opt(key) as? String)
                        }
                    attributes[key] = attributeValue
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }


        return attributes.toSortedMap( )
    }

    /**
     * Entries with an empty key are dropped; every other value is put as it is held in
     * PropertyValue.value.
     */
    fun getJsonFromPropertyValueMap(

        properties: Map<String, PropertyValue>
    ): JSONObject {
        val json = JSONObject()
        properties.forEach { (key, value) ->
            if (key.isEmpty())
                return@forEach

            json.put(key, value.value)
        }
        return json
    }

    fun getJsonFromAttributeValueMap(
        attributes: Map<String, AttributeValue>
    ): JSONObject {

        val json = JSONObject()
        // Filtering empty keys to avoid badly formatted JSONObject like: {"":0}
        attributes.forEach { (key, value) ->
            if (key.isEmpty())
                return@forEach
            // Null strings, numbers and dates become JSONObject.NULL so the key is still written;
            // dates are written as the timestamp from TimeUtils.getTimestamp.
            var jsonValue: Any? = when(value) {
                is StringValue -> value.value ?: JSONObject.NULL
                is NumericValue -> value.value ?: JSONObject.NULL
                is BooleanValue -> value.value
                is ArrayValue -> {
                    val jsonArray = JSONArray()
                    for (oneValue in value.value)
                        jsonArray.put(oneValue)
                    jsonArray
                }
                is DateValue -> {
                    value.date?.let { TimeUtils.getTimestamp(it) }
                        ?: JSONObject.NULL
                }
                is GeoValue -> getJsonFromGeoAttributeValue(value)
                else -> JSONObject.NULL
            }

            try {
                // A later plain key replaces anything already stored under that name, so the
                // output can depend on the input map's iteration order.
                if (!key.contains(".")) {
                    // Simple put
                    json.put(key, jsonValue)
                } else {
                    // Example: "a.b.c"=5 on an empty object stops at "a", builds {"b":{"c":5}}
                    // from the innermost part outward and puts it under "a". A later "a.b.d"=1
                    // descends through "a" and "b" and puts "d" beside "c".
                    val parts = key.split(".")
                    val jsonObjectParts = mutableListOf<String>()
                    val lastJsonObjectWithKeys = mutableListOf<JSONObject>()
                    val lastIndex = parts.lastIndex
                    // Complex putting: walk down the existing nested objects
                    var currentJson = json
                    for (index in 0..lastIndex) {
                        val part = parts[index]
                        // The walk stops at the first segment not yet present; everything below it
                        // is new, so it is built in one piece here.
                        if (!currentJson.has(part)) {
                            // Put last side value before nesting from the end
                            if (parts.lastIndex - index == 0) {
                                currentJson.put(part, jsonValue)
                            } else {
                                var nestedJson = JSONObject()
                                // Each pass wraps the previous value in one more object, so after
                                // the loop jsonValue holds the whole chain for the parts after
                                // index.
                                for (i in parts.lastIndex downTo index + 1) {
                                    val wrapperJson = JSONObject()
                                    wrapperJson.put(parts[i], jsonValue)
                                    nestedJson = wrapperJson
                                    jsonValue = nestedJson
                                }
                                currentJson.put(part, nestedJson)
                            }
                            break
                        }
                        jsonObjectParts.add(part)
                        lastJsonObjectWithKeys.add(currentJson)
                        // If an existing segment holds a non-object, getJSONObject throws; the
                        // catch below prints it and this entry is not written.
                        currentJson = currentJson.getJSONObject(part)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        return json
    }

    /**
     * Returns null for null input or when arrayKey is missing or not an array. Malformed JSON is
     * not caught here, so the parse exception reaches the caller. Items are kept as their raw
     * org.json values.
     */
    fun getListFromJson(
        jsonList: String?, arrayKey: String
    ): List<Any>? {
        if (jsonList != null) {
            val array = JSONObject(jsonList).optJSONArray(arrayKey)
            if (array != null) {
                val list = ArrayList<Any>()
                for (i in 0 until array.length()) {
                    val item = array.get(i)
                    list.add(item)
                }
                return list.toList()
            }

        }
        return null
    }

    /**
     * Uses the same keys that getGeoAttributeValueFromJson reads. With org.json, putting a null
     * value removes the key, so unset fields are left out.
     */
    fun getJsonFromGeoAttributeValue(geo: GeoValue): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("street_address", geo.streetAddress)
        jsonObject.put("street_address2", geo.streetAddress2)
        jsonObject.put("postal_code", geo.postalCode)
        jsonObject.put("country", geo.country)
        jsonObject.put("state", geo.state)
        jsonObject.put("city", geo.city)
        jsonObject.put("tz", geo.timezone)
        return jsonObject
    }

    /**
     * A null object gives an empty GeoValue; each field is set only when its key is present.
     */
    fun getGeoAttributeValueFromJson(jsonObject: JSONObject?): GeoValue {
        val geoAttributeValue = GeoValue()
        if (jsonObject != null) {
            if (jsonObject.has("street_address"))
                geoAttributeValue.streetAddress = jsonObject.getString("street_address")
            if (jsonObject.has("street_address2"))
                geoAttributeValue.streetAddress2 = jsonObject.getString("street_address2")
            if (jsonObject.has("postal_code"))
                geoAttributeValue.postalCode = jsonObject.getString("postal_code")
            if (jsonObject.has("country"))
                geoAttributeValue.country = jsonObject.getString("country")
            if (jsonObject.has("state"))
                geoAttributeValue.state = jsonObject.getString("state")
            if (jsonObject.has("city"))
                geoAttributeValue.city = jsonObject.getString("city")
            if (jsonObject.has("tz"))
                geoAttributeValue.timezone = jsonObject.getString("tz")
        }
        return geoAttributeValue
    }

    fun JSONObject.optNullableString(name: String, fallback: String? = null): String? {
        // Returns fallback both when the key is missing and when it holds JSON null, instead of
        // the empty string optString would give.
        return if (has(name) && !isNull(name)) getString(name) else fallback
    }

    fun JSONArray.toMutableListOfStrings(): List<String> {
        val size = length()
        // Presized to the array length; items are read with getString.
        val result = ArrayList<String>(size)
        for (index in 0 until size) {
            result.add(getString(index))
        }
        return result
    }

    fun getCarouselItemListFromJson(
        jsonArray: JSONArray?
    ): List<CarouselItemDownload>? {
        if (jsonArray != null) {
            val carouselItemDownloadList = ArrayList<CarouselItemDownload>()
            for (i in 0 until jsonArray.length()) {
                // Every item must be an object or getJSONObject throws; optString gives an empty
                // string for a missing "imageURL" or "deepLink".
                val jsonObject = jsonArray.getJSONObject(i)
                val imageURL = jsonObject.optString("imageURL")
                val deepLink = jsonObject.optString("deepLink")
                val carouselItemDownload = CarouselItemDownload(imageURL, deepLink)
                carouselItemDownloadList.add(carouselItemDownload)
            }
            return carouselItemDownloadList.toList()
        }
        return null
    }
}
