/*
 * Holds the SDK's settings in one process-wide instance and starts the SDK from them. The host
 * sets optional properties first, because initialize reads networkStateHandler, eventsBulkSize and
 * eventsBulkUploadInterval when it runs. initialize stores the keys and URLs, builds the
 * CordialInjection container, and makes a device ID on the first run. It then binds the event
 * service when bulk upload is set up, and sends the install event and a JWT refresh when needed.
 * Members that read injection or context, such as checkNotificationStatus and
 * setNotificationCategories, throw UninitializedPropertyAccessException if they are called before
 * initialize.
 */
package com.pritevan.api

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.feature.deeplink.model.CordialDeepLinkOpenListener
import com.pritevan.feature.upsertcontact.model.NotificationStatus
import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageDelayMode
import com.pritevan.feature.inappmessage.model.InAppMessageInputsListener
import com.pritevan.feature.inappmessage.model.InAppMessages
import com.pritevan.feature.inboxmessage.CordialInboxMessageListener
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageCache
import com.pritevan.feature.log.CordialLogger
import com.pritevan.feature.log.CordialLoggerListener
import com.pritevan.feature.notification.CordialPushNotificationListener
import com.pritevan.feature.notification.PushesConfiguration
import com.pritevan.feature.notification.model.NotificationCategory
import com.pritevan.feature.notification.permission.model.EducationalUiModeEnum
import com.pritevan.feature.sendevent.eventservice.EventBinder
import com.pritevan.feature.sendevent.eventservice.EventService
import com.pritevan.lifecycle.AppLifecycleHandler
import com.pritevan.network.CordialNetworkStateHandler
import com.pritevan.network.NetworkStateHandler
import com.pritevan.storage.preferences.PreferenceKeys
import java.util.UUID

/**
 * The SDK's settings and its start. The host sets what it needs, then calls initialize once.
 */
class CordialApiConfiguration private constructor() {

    /**
     * Set only by initialize, to the application context when there is one. Reading it earlier
     * throws.
     */
    lateinit var context: Context
        private set
    var accountKey: String? = null
        private set
    var channelKey: String? = null
        private set
    var eventsStreamServiceUrl: String = C.PRODUCTION_BASE_URL
        private set
    var messageHubServiceUrl: String? = null
        private set

    /**
     * Replaced by a new container on every initialize call. The qty setter checks isInitialized so
     * that it can be set before initialize.
     */
    internal lateinit var injection: CordialInjection

    /**
     * Without a handler every request counts as offline; initialize sets one that asks the system.
     */
    var networkStateHandler: NetworkStateHandler? = null

    /**
     * Read once, when the SDK logs for the first time.
     */
    var loggers: List<CordialLoggerListener> = listOf(CordialLogger())

    /**
     * The most events kept in the cache.
     */
    var qty: Int = C.EVENTS_QTY
        set(value) {
            // The field always changes. The send-event use case hears of the new limit only once
            // injection exists, so a value set before initialize is just stored.
            field = value
            if (::injection.isInitialized) injection.sendEventInjection().sendEventUseCase.updateEventLimit(value)
        }
    /**
     * Read only inside initialize. Changing it afterwards neither binds nor unbinds the event
     * service.
     */
    var eventsBulkSize: Int = 1

    /**
     * Seconds between uploads of cached events, used when eventsBulkSize is above 1.
     */
    var eventsBulkUploadInterval: Int? = null

    var pushesConfiguration: PushesConfiguration = PushesConfiguration.APP
    var pushNotificationListener: CordialPushNotificationListener? = null
    var showPushInForeground: Boolean = false
    var pushNotificationIconSilhouette: Int? = null
    var educationalUiMode: EducationalUiModeEnum? = EducationalUiModeEnum.NONE

    var inboxMessageListener: CordialInboxMessageListener? = null
    var inboxMessageCache: InboxMessageCache = InboxMessageCache()

    var inAppMessageDelayMode: InAppMessageDelayMode = InAppMessageDelayMode()
    var inAppMessages: InAppMessages = InAppMessages()
    var inAppMessageInputsListener: InAppMessageInputsListener? = null
    var inAppBannerDisplayTime: Long = C.IN_APP_BANNER_SHOW_TIMER

    var deepLinkListener: CordialDeepLinkOpenListener? = null
    var vanityDomains: Collection<String>? = null
    var deepLinkWebOnlyFragments: Collection<String> = emptyList()

    /**
     * Null until the bound service connects. Until then restartEventBoxSendingTimer does nothing.
     */
    private var eventBinder: EventBinder? = null

    private val eventServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The safe cast leaves the binder null, rather than throwing, when the service returns
            // a binder of another type.
            eventBinder = service as? EventBinder
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            eventBinder = null
        }
    }

    /**
     * Starts the SDK. Call it once, from the host's Application.onCreate.
     */
    fun initialize(
        context: Context,
        accountKey: String,
        channelKey: String,
        eventsStreamServiceUrl: String = C.PRODUCTION_BASE_URL,
        messageHubServiceUrl: String? = null
    ) {
        // The singleton holds this context for the life of the process, so it keeps the
        // application context when there is one. It falls back to the given context only when
        // applicationContext is null.
        this.context = context.applicationContext ?: context
        this.accountKey = accountKey
        this.channelKey = channelKey
        this.eventsStreamServiceUrl = eventsStreamServiceUrl
        this.messageHubServiceUrl = messageHubServiceUrl
        injection = CordialInjection(this.context)
        // Keeps a handler the host set before initialize, and fills in the system-backed one only
        // when none was set.
        if (networkStateHandler == null) {
            networkStateHandler = CordialNetworkStateHandler(this.context)
        }

        val preferences = injection.preferences
        // Computed before the device ID is written, because the same flag later decides whether
        // the install event is sent.
        val isFirstRun = !preferences.contains(PreferenceKeys.DEVICE_ID)
        if (isFirstRun) {
            preferences.put(PreferenceKeys.DEVICE_ID, UUID.randomUUID().toString())
        }
        (this.context as? Application)?.registerActivityLifecycleCallbacks(AppLifecycleHandler())

        // The binder is reset, then the service is bound only when both settings allow it. For
        // example, a bulk size of 5 with an interval of 30 binds, while a bulk size of 5 with a
        // null interval, or a bulk size of 1, does not.
        eventBinder = null
        if (eventsBulkSize > 1 && eventsBulkUploadInterval != null) {
            // BIND_AUTO_CREATE starts the service if it is not running. The binder arrives later
            // through eventServiceConnection, not during this call.
            this.context.bindService(
                Intent(this.context, EventService::class.java),
                eventServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }

        if (isFirstRun) {
            // Sent only when no device ID was stored before, so it goes out once for each stored
            // device ID.
            CordialApi().sendSystemEvent(C.EVENT_NAME_APP_INSTALL)
        }
        // A JWT refresh is requested only when none is held yet.
        if (CordialApi().currentJWT.isEmpty()) {
            injection.sdkSecurityInjection().sdkSecurityUseCase.updateJWT()
        }
    }

    /**
     * Returns false when no handler is set, so requests are treated as offline before initialize.
     */
    fun isNetworkAvailable(): Boolean = networkStateHandler?.isNetworkAvailable() ?: false

    internal fun restartEventBoxSendingTimer() {
        eventBinder?.restartTimer()
    }

    /**
     * Stores whether notifications are shown and, when that changed, tells Cordial.
     */
    fun checkNotificationStatus() {
        val preferences = injection.preferences
        val status = if (NotificationManagerCompat.from(context).areNotificationsEnabled())
            NotificationStatus.OPT_IN else NotificationStatus.OPT_OUT
        // A stored null differs from either status, so the first check after install always stores
        // the status and sends an event. For example, with nothing stored and notifications on,
        // OPT_IN is stored and the manual opt-in event is sent.
        if (preferences.getString(PreferenceKeys.NOTIFICATION_STATUS) != status.status) {
            preferences.put(PreferenceKeys.NOTIFICATION_STATUS, status.status)
            CordialApi().sendSystemEvent(
                if (status == NotificationStatus.OPT_IN) C.EVENT_DEVICE_NOTIFICATIONS_MANUAL_OPTIN
                else C.EVENT_DEVICE_NOTIFICATIONS_MANUAL_OPTOUT
            )
        }
    }

    /**
     * The host's notification categories: one channel each, and the enabled ones sent with the
     * contact.
     */
    fun setNotificationCategories(categories: List<NotificationCategory>) {
        injection.notificationCategoryInjection().notificationCategoryUseCase
            .setNotificationCategories(context, categories)
    }

    /**
     * Whether a freshly fetched in-app message is shown at once; delayedShow() turns it off.
     */
    internal var isInAppShowEnabled = true

    /**
     * Turning showing on at once presents a waiting in-app message, if there is one. Turning it
     * off only changes the flag.
     */
    internal fun onInAppShowEnabled(isEnabled: Boolean) {
        isInAppShowEnabled = isEnabled
        if (isEnabled) {
            InAppMessageProcess.getInstance().showInAppMessageIfExistAndCanBePresented()
        }
    }

    /**
     * The private constructor makes this eager instance the only one. getInstance exposes it to
     * Java callers.
     */
    companion object {
        @JvmField
        val instance = CordialApiConfiguration()

        @JvmStatic
        fun getInstance() = instance
    }
}
