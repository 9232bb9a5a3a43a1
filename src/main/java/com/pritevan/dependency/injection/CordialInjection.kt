/*
 * The container that CordialApiConfiguration.initialize builds. It holds the shared preferences,
 * the endpoints and the message attribution manager as single instances, plus one replaceable
 * provider per feature. Most factories receive this container, which lets a feature's injection
 * reach the shared members and the other providers. Because the providers are vars, one can be
 * swapped, and only later calls see the new provider.
 */
package com.pritevan.dependency.injection

import android.content.Context
import app.injection.factories.CacheManagerFactory
import app.injection.factories.DeleteInboxMessageInjectionFactory
import app.injection.factories.UpsertContactCartInjectionFactory
import app.injection.factories.UpsertContactInjectionFactory
import app.injection.factories.FetchInboxMessageContentInjectionFactory
import app.injection.factories.FetchInboxMessageInjectionFactory
import app.injection.factories.FetchInboxMessagesInjectionFactory
import app.injection.factories.InAppMessageDataInjectionFactory
import app.injection.factories.InAppMessageInjectionFactory
import app.injection.factories.LocalStorageInjectionFactory
import app.injection.factories.NotificationCategoryInjectionFactory
import app.injection.factories.NotificationPermissionInjectionFactory
import app.injection.factories.ProcessDeepLinkInjectionFactory
import app.injection.factories.SDKSecurityInjectionFactory
import app.injection.factories.SendEventInjectionFactory
import app.injection.factories.SendContactOrderInjectionFactory
import app.injection.factories.UnsetContactInjectionFactory
import app.injection.factories.TimestampsInjectionFactory
import app.injection.factories.UpdateInboxMessageReadStatusInjectionFactory
import com.pritevan.api.CordialApiEndpoints
import com.pritevan.api.MessageAttributionManager
import com.pritevan.dependency.injection.deeplink.ProcessDeepLinkInjection
import com.pritevan.dependency.injection.upsertcontact.UpsertContactInjection
import com.pritevan.dependency.injection.inappmessage.InAppMessageDataInjection
import com.pritevan.dependency.injection.inappmessage.InAppMessageInjection
import com.pritevan.dependency.injection.inboxmessage.deleteinboxmessage.DeleteInboxMessageInjection
import com.pritevan.dependency.injection.inboxmessage.fetchinboxmessagecontent.FetchInboxMessageContentInjection
import com.pritevan.dependency.injection.inboxmessage.getinboxmessage.FetchInboxMessageInjection
import com.pritevan.dependency.injection.inboxmessage.getinboxmessages.FetchInboxMessagesInjection
import com.pritevan.dependency.injection.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusInjection
import com.pritevan.dependency.injection.notification.NotificationCategoryInjection
import com.pritevan.dependency.injection.notification.NotificationPermissionInjection
import com.pritevan.dependency.injection.security.SDKSecurityInjection
import com.pritevan.dependency.injection.sendcontactorder.SendContactOrderInjection
import com.pritevan.dependency.injection.sendevent.SendEventInjection
import com.pritevan.dependency.injection.unsetcontact.UnsetContactInjection
import com.pritevan.dependency.injection.timestamps.TimestampsInjection
import com.pritevan.dependency.injection.upsertcontactcart.UpsertContactCartInjection
import com.pritevan.storage.db.CacheManager
import com.pritevan.storage.preferences.Preferences

/**
 * What every feature is built from. Each feature's injection is made anew by its provider on
 * every call.
 */
internal class CordialInjection(context: Context) {
    /**
     * Made once per container. Every member below that takes preferences gets this same object.
     */
    val preferences = Preferences(context)
    val cordialApiEndpoints = CordialApiEndpoints()
    /**
     * Built on the same preferences. Any feature that is given this member shares its in-memory
     * previous attribution.
     */
    val messageAttributionManager = MessageAttributionManager(preferences)

    /**
     * These two providers are factory objects used directly, without a reference to the container.
     */
    var cacheManager: () -> CacheManager = CacheManagerFactory
    var localStorageInjection: () -> LocalStorageInjection = LocalStorageInjectionFactory
    /**
     * `this` is handed out while the properties are still initializing in declaration order. A
     * factory that read a provider declared later, during its own construction, would see null.
     */
    var sdkSecurityInjection: () -> SDKSecurityInjection = SDKSecurityInjectionFactory(this)
    var upsertContactInjection: () -> UpsertContactInjection = UpsertContactInjectionFactory(this)
    var unsetContactInjection: () -> UnsetContactInjection = UnsetContactInjectionFactory(this)
    var sendEventInjection: () -> SendEventInjection = SendEventInjectionFactory(this)
    var upsertContactCartInjection: () -> UpsertContactCartInjection = UpsertContactCartInjectionFactory(this)
    var sendContactOrderInjection: () -> SendContactOrderInjection = SendContactOrderInjectionFactory(this)
    var timestampsInjection: () -> TimestampsInjection = TimestampsInjectionFactory(this)
    var inAppMessageInjection: () -> InAppMessageInjection = InAppMessageInjectionFactory(this)
    var inAppMessageDataInjection: () -> InAppMessageDataInjection = InAppMessageDataInjectionFactory(this)
    /**
     * Separate providers exist for the list, single-message and content fetches, and the inbox
     * facade picks each one by name.
     */
    var fetchInboxMessagesInjection: () -> FetchInboxMessagesInjection = FetchInboxMessagesInjectionFactory(this)
    var fetchInboxMessageInjection: () -> FetchInboxMessageInjection = FetchInboxMessageInjectionFactory(this)
    var fetchInboxMessageContentInjection: () -> FetchInboxMessageContentInjection =
        FetchInboxMessageContentInjectionFactory(this)
    var updateInboxMessageReadStatusInjection: () -> UpdateInboxMessageReadStatusInjection =
        UpdateInboxMessageReadStatusInjectionFactory(this)
    var deleteInboxMessageInjection: () -> DeleteInboxMessageInjection = DeleteInboxMessageInjectionFactory(this)
    var processDeepLinkInjection: () -> ProcessDeepLinkInjection = ProcessDeepLinkInjectionFactory(this)
    var notificationCategoryInjection: () -> NotificationCategoryInjection = NotificationCategoryInjectionFactory(this)
    var notificationPermissionInjection: () -> NotificationPermissionInjection =
        NotificationPermissionInjectionFactory(this)
}
