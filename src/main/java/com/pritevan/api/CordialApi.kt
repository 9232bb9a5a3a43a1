package com.pritevan.api

import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.pritevan.cordialsdk.BuildConfig
import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.feature.deeplink.CordialDeepLinkProcessService
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUISettings
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.model.Order
import com.pritevan.feature.sendevent.model.EventCacheSendingReason
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.JsonUtils

class CordialApi {

    private val configuration = CordialApiConfiguration.instance
    private val injection: CordialInjection = configuration.injection
    private val preferences: Preferences = injection.preferences

    internal val primaryKey: String
        get() = preferences.getString(PreferenceKeys.PRIMARY_KEY)

    /**
     * Stores the device's longitude and latitude.
     * Longitude & Latitude values can be the value -1 to indicate no location data is available.
     */
    fun setLongLat(longitude: Double, latitude: Double) {
        // Values are stored as Float, so precision drops to about seven significant digits
        // (37.7749 reads back as roughly 37.774899). The -1 sentinel is exactly representable in
        // Float, so it survives the conversion and the getters below can compare it with ==.
        preferences.put(PreferenceKeys.LONGITUDE, longitude.toFloat())
        preferences.put(PreferenceKeys.LATITUDE, latitude.toFloat())
    }

    internal val longitude: Double?
        get() {
            val longitude = preferences.getFloat(PreferenceKeys.LONGITUDE)
            // A stored -1 means no location is available and is reported as null. Any other value,
            // including 0, is returned as a Double.
            return if (longitude == -1.0f) null else longitude.toDouble()
        }

    internal val latitude: Double?
        get() {
            val latitude = preferences.getFloat(PreferenceKeys.LATITUDE)
            return if (latitude == -1.0f) null else latitude.toDouble()
        }

    /**
     * Sets Cordial's JWT token and sends the cached data.
     * @param token JWT token received.
     */
    internal fun setCurrentJWT(token: String) {
        // The token must be stored before cached data is sent, so that the cached requests go out
        // with the new token.
        preferences.put(PreferenceKeys.JWT_TOKEN, token)
        injection.cacheManager.invoke().sendCachedData()
    }

    internal val currentJWT: String
        get() = preferences.getString(PreferenceKeys.JWT_TOKEN)

    internal val firebaseToken: String?
        get() =
            if (preferences.contains(PreferenceKeys.FIREBASE_TOKEN)) {
                // Null only when the key was never stored. A stored empty string is returned as it
                // is.
                preferences.getString(PreferenceKeys.FIREBASE_TOKEN)
            } else null

    fun getDeviceIdentifier(): String = preferences.getString(PreferenceKeys.DEVICE_ID)

    internal val userAgent: String
        get() {
            val manufacturer = Build.MANUFACTURER
            // Whitespace is removed so the device part holds no spaces. The user agent is
            // space-separated, so "Google" plus "Pixel 7" becomes "GooglePixel7".
            val model = Build.MODEL.replace("\\s".toRegex(), "")
            val device = manufacturer + model
            val os = "android"
            val osVersion = Build.VERSION.RELEASE
            val appName: String? = configuration.context
                .packageManager
                .getPackageInfo(configuration.context.packageName, 0).versionName
            // Resulting shape: "CordialSDK/4.12.0 GooglePixel7 android/14 App/1.0".
            return "CordialSDK/" + BuildConfig.CORDIAL_SDK_VERSION_NAME + " " + device + " " + os + "/" + osVersion + " App/" + appName
        }

    /**
     * Returns the stored mcID, or null if none is stored.
     */
    fun getMcID(): String? {
        val mcID: String = preferences.getString(PreferenceKeys.MC_ID)
        // An empty stored mcID counts as absent.
        return if (mcID.isNotEmpty()) mcID else null
    }

    /**
     * Sets a particular mcID used for message attribution.
     * @param mcID the notification's mcID.
     */
    fun setMcID(mcID: String) {
        injection.messageAttributionManager.saveMessageAttributionData(mcID)
    }

    /**
     * Sets the contact identified by the primary key. When a contact is already set and the
     * primary key changes, the current primary key is stored as the previous one.
     * @param primaryKey An optional identifier for the API call, which can be null.
     */
    fun setContact(primaryKey: String?) {
        val previousPrimaryKey = this.primaryKey
        // The current key is read before anything is changed. If a contact is already set and the
        // new key is null, differs from the stored one, or the stored one is empty, the stored key
        // becomes the previous key. The primary key is then cleared so the upsert below starts
        // without it.
        if (preferences.getBoolean(PreferenceKeys.IS_CONTACT_SET, false) &&
            (primaryKey == null || primaryKey != previousPrimaryKey || previousPrimaryKey.length == 0)
        ) {
            // This keeps the key read above. It must run before the remove on the next line, or an
            // empty value would be saved.
            preferences.put(PreferenceKeys.PREVIOUS_PRIMARY_KEY, this.primaryKey)
            preferences.remove(PreferenceKeys.PRIMARY_KEY)
        }
        val upsertContactUseCase = injection.upsertContactInjection.invoke().upsertContactUseCase
        upsertContactUseCase.upsertContact(primaryKey, null)
    }

    /**
     * Internal Set contact, this will check for: primary key logic to send previous_primary_key when it changes.
     */
    @Suppress("UNUSED")
    internal fun internalSetContact(primaryKey: String?) {
        val previousPrimaryKey = this.primaryKey
        // Same primary-key handover as in setContact. The only difference is the extra true passed
        // to upsertContact.
        if (preferences.getBoolean(PreferenceKeys.IS_CONTACT_SET, false) &&
            (primaryKey == null || primaryKey != previousPrimaryKey || previousPrimaryKey.length == 0)
        ) {
            preferences.put(PreferenceKeys.PREVIOUS_PRIMARY_KEY, this.primaryKey)
            preferences.remove(PreferenceKeys.PRIMARY_KEY)
        }
        val upsertContactUseCase = injection.upsertContactInjection.invoke().upsertContactUseCase
        upsertContactUseCase.upsertContact(primaryKey, null, true)
    }

    /**
     * API method which allows for the creation of a new contact or updating contact attributes that
     * have been edited based on the primary key.
     * @param attributes The attributes of the contact.
     */
    fun upsertContact(attributes: Map<String, AttributeValue>?) {
        val upsertContactUseCase = injection.upsertContactInjection.invoke().upsertContactUseCase
        upsertContactUseCase.upsertContact(primaryKey, attributes)
    }

    /**
     * Unset a previously set contact.
     */
    fun unsetContact() {
        val request = UnsetContactRequest(
            getDeviceIdentifier(),
            primaryKey
        )
        val useCase = injection.unsetContactInjection.invoke().unsetContactUseCase
        useCase.unsetContact(request, null)
    }

    // Events

    /**
     * Sends a system event with default properties to Cordial.
     *
     * This method accepts event names starting with the prefix "crdl_".
     *
     * ```kotlin
     * sendSystemEventWithProperties("crdl_start") // Default behavior
     * ```
     *
     * You can optionally specify the `mcID` for attributing message clicks:
     * ```kotlin
     * sendSystemEventWithProperties("crdl_start", "some_mc_id")
     * ```
     *
     * - Note: This method automatically includes the device identifier and push token (if available).
     *
     * @param eventName The name of the system event to send.
     * @param mcID (Optional) An optional message clicked identifier to associate with the event.
     *              Defaults to the current MC ID.
     */
    internal fun sendSystemEventWithProperties(eventName: String, mcID: String? = this.getMcID()) {
        val systemEventProperties = getSystemEventProperties()

        val sendEventInjection = injection.sendEventInjection.invoke()
        val request = sendEventInjection.eventRequestHelper.getCustomEventRequest(
            eventName, systemEventProperties, mcID
        )
        sendEventInjection.sendEventUseCase.sendEvent(request)
    }

    internal fun getSystemEventProperties(): Map<String, PropertyValue> {
        // Load existing properties from preferences, if available
        var propertyMap = mutableMapOf<String, PropertyValue>()
        // Stored properties form the base map. An empty or unparseable JSON string falls back to
        // an empty map.
        if (preferences.contains(PreferenceKeys.PROPERTIES)) {
            val propertiesJson = preferences.getString(PreferenceKeys.PROPERTIES)
            if (propertiesJson.isNotEmpty()) {
                propertyMap = JsonUtils.getPropertyMapFromJson(propertiesJson)?.toMutableMap()
                    ?: mutableMapOf()
            }
        }

        // Adding device identifier and push token
        val deviceId = getDeviceIdentifier()
        val firebaseToken = firebaseToken

        // deviceId and pushToken are written after the stored properties, so they replace any
        // stored entries with the same names.
        propertyMap["deviceId"] = PropertyValue.StringProperty(deviceId)
        // pushToken is added only when a token is stored. An empty stored token is still added as
        // an empty string.
        firebaseToken?.let {
            propertyMap["pushToken"] = PropertyValue.StringProperty(it)
        }

        return propertyMap.toMap()
    }

    /**
     * Sends a system event with some optional properties to Cordial.
     *
     * This method accepts event names starting with the prefix "crdl_".
     *
     * ```kotlin
     * sendSystemEvent("crdl_start") // Default behavior
     * ```
     * You can optionally specify the `mcID` for attributing message clicks:
     * ```kotlin
     * sendSystemEvent("crdl_start", "some_mc_id")
     * ```
     * Additionally, you can provide a map of extra properties:
     * ```kotlin
     * val extraProps = mapOf("key1" to PropertyValue.StringProperty("value1"))
     * sendSystemEvent("crdl_start", properties = extraProps)
     * ```
     *
     * - Note: This method automatically includes the device identifier and push token (if available).
     *
     * @param eventName The name of the system event to send.
     * @param mcID (Optional) An optional message clicked identifier to associate with the event.
     *              Defaults to the current MC ID.
     * @param properties (Optional) A map of additional properties to include with the event.
     */
    internal fun sendSystemEvent(eventName: String, mcID: String? = this.getMcID(), properties: Map<String, PropertyValue>? = null) {
        var systemEventProperties = getSystemEventProperties()

        if (properties != null){
            // Caller properties are merged last, so a caller key such as "deviceId" overrides the
            // system value. Map.plus returns a new map, which is why the variable is a var.
            systemEventProperties += properties
        }

        val sendEventInjection = injection.sendEventInjection.invoke()
        val request = sendEventInjection.eventRequestHelper.getCustomEventRequest(
            eventName, systemEventProperties, mcID
        )
        sendEventInjection.sendEventUseCase.sendEvent(request)
    }

    @Deprecated(
        "Use sendEvent(String, Map<String, PropertyValue>?) instead",
        level = DeprecationLevel.WARNING
    )
    @Suppress("UNUSED")
    fun sendCustomEvent(eventName: String, properties: Map<String, String>?) {
        // Names starting with "crdl_" are kept for system events. Such a name is logged and
        // dropped without sending.
        if (eventName.startsWith("crdl_")) {
            CordialLoggerManager.error(
                "The event name \"$eventName\""
                        + " cannot begin with the prefix \"crdl_\", the event will not be sent"
            )
            return
        }
        // Each String value is wrapped as a StringProperty. A null map stays null.
        val propertyMap = properties?.mapValues { (_, value) ->
            PropertyValue.StringProperty(value)
        }

        val mcID = getMcID()

        val sendEventInjection = injection.sendEventInjection.invoke()
        val request = sendEventInjection.eventRequestHelper.getCustomEventRequest(
            eventName, propertyMap, mcID
        )
        sendEventInjection.sendEventUseCase.sendEvent(request)
    }

    fun sendEvent(eventName: String, properties: Map<String, PropertyValue>?) {
        // Same "crdl_" rule as sendCustomEvent: the event is logged and not sent.
        if (eventName.startsWith("crdl_")) {
            CordialLoggerManager.error(
                "The event name \"$eventName\""
                        + " cannot begin with the prefix \"crdl_\", the event will not be sent"
            )
            return
        }
        val mcID = getMcID()

        val sendEventInjection = injection.sendEventInjection.invoke()
        val request = sendEventInjection.eventRequestHelper.getCustomEventRequest(
            eventName, properties, mcID
        )
        sendEventInjection.sendEventUseCase.sendEvent(request)
    }

    /**
     * Sends all cached events immediately
     *
     * ```kotlin
     *  val cordial = CordialApi()
     *  cordial.flushEvents()
     * ```
     */
    fun flushEvents() {
        val sendEventInjection = injection.sendEventInjection.invoke()
        sendEventInjection.sendEventUseCase.sendCachedEvents(EventCacheSendingReason.EVENTS_FLUSH)
    }

    // Contact Cart

    /**
     * Sends the contact's current cart items.
     *
     * @param cartItems The items currently in the cart.
     */
    fun upsertContactCart(cartItems: List<CartItem>) {
        val upsertContactCartRequest = UpsertContactCartRequest(
            getDeviceIdentifier(),
            this.primaryKey,
            cartItems
        )

        val useCase = injection.upsertContactCartInjection.invoke().upsertContactCartUseCase
        useCase.upsertContactCart(upsertContactCartRequest, null)
    }

    // Contact Order

    /**
     * Sends a contact order to the Cordial platform.
     *
     * This method constructs a `ContactOrderRequest` and sends it using the SendContactOrderUseCase.
     *
     * @param order The order to send, containing all relevant order details.
     */
    fun sendContactOrder(order: Order) {
        val request = ContactOrderRequest(
            getDeviceIdentifier(),
            this.primaryKey,
            getMcID(),
            this.preferences.getString(PreferenceKeys.MC_TAP_TIME).takeIf { it.isNotEmpty() },
            order
        )

        val useCase = injection.sendContactOrderInjection.invoke().sendContactOrderUseCase
        // A single order is wrapped in a one-element list.
        useCase.sendContactOrders(listOf(request), null)
    }

    // Deeplink
    /**
    * Opens a deep link, with an optional fallback URL.
    *
    * @param deepLinkUrl The deep link URL to open.
    * @param fallbackUrl An optional fallback URL.
    */
    fun openDeepLink(deepLinkUrl: String, fallbackUrl: String? = null) {
        val uriDeepLink = Uri.parse(deepLinkUrl)
        // The fallback is parsed only when one is given. Otherwise null is passed on.
        val uriFallback = fallbackUrl?.let { Uri.parse(it) }
        CordialDeepLink(uriDeepLink).apply {
            CordialDeepLinkProcessService().checkOnRedirect(this, uriFallback)
        }
    }

    /**
     * Calls the service to perform the request to the notification permission
     *
     * @param educationalUiSettings NotificationPermissionEducationalUiSettings, indicates how to handle
     * an Educational UI if any
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestNotificationPermission(educationalUiSettings: NotificationPermissionEducationalUISettings? = null) {
        val context = configuration.context
        injection.notificationPermissionInjection.invoke().let {
            it.notificationPermissionUseCase.requestNotificationPermission(
                context = context,
                educationalUISettings = educationalUiSettings
            )
        }
    }
}
