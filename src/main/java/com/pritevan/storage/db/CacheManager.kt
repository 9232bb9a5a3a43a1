package com.pritevan.storage.db

import app.contact.UnsetContactSender
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.dependency.injection.inappmessage.InAppMessageDataInjection
import com.pritevan.dependency.injection.inappmessage.InAppMessageInjection
import com.pritevan.dependency.injection.inboxmessage.deleteinboxmessage.DeleteInboxMessageInjection
import com.pritevan.dependency.injection.inboxmessage.fetchinboxmessagecontent.FetchInboxMessageContentInjection
import com.pritevan.dependency.injection.inboxmessage.getinboxmessage.FetchInboxMessageInjection
import com.pritevan.dependency.injection.inboxmessage.updateinboxmessagereadstatus.UpdateInboxMessageReadStatusInjection
import com.pritevan.dependency.injection.sendcontactorder.SendContactOrderInjection
import com.pritevan.dependency.injection.sendevent.SendEventInjection
import com.pritevan.dependency.injection.unsetcontact.UnsetContactInjection
import com.pritevan.dependency.injection.upsertcontact.UpsertContactInjection
import com.pritevan.dependency.injection.upsertcontactcart.UpsertContactCartInjection
import com.pritevan.storage.preferences.PreferenceKeys

/**
 * Sends and clears data that was cached locally for each feature, through the use cases held by
 * the global injection.
 */
class CacheManager {

    fun sendCachedData() {
        val injection = CordialApiConfiguration.instance.injection
        val prefs = injection.preferences
        (injection.upsertContactInjection.invoke() as UpsertContactInjection).upsertContactUseCase.sendCachedUpsertContacts(UnsetContactSender(this, injection))
        // The remaining cached data is sent only while the IS_LOGGED_IN preference is true.
        if (prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN)) {
            (injection.sendEventInjection.invoke() as SendEventInjection).sendEventUseCase.sendEventBoxIfBulkReached()
            (injection.upsertContactCartInjection.invoke() as UpsertContactCartInjection).upsertContactCartUseCase.sendCachedContactCart()
            (injection.sendContactOrderInjection.invoke() as SendContactOrderInjection).sendContactOrderUseCase.sendOrderCachedData()
            (injection.inAppMessageInjection.invoke() as InAppMessageInjection).inAppMessageUseCase.fetchInAppMessageFromCache()
            (injection.updateInboxMessageReadStatusInjection.invoke()as UpdateInboxMessageReadStatusInjection).updateInboxMessageReadStatusUseCase.sendCachedUpdateInboxMessageReadStatus(true)
            (injection.deleteInboxMessageInjection.invoke()as DeleteInboxMessageInjection).deleteInboxMessageUseCase.sendCachedDeleteInboxMessage()

        }
    }

    internal fun sendCachedUnsetContact(injection: CordialInjection) {
        (injection.unsetContactInjection.invoke() as UnsetContactInjection).unsetContactUseCase.sendCachedContactLogout()
    }

    /**
     * Each invoke() result is cast to its concrete injection type, so a different type throws
     * ClassCastException. onCompleteListener goes only to the final call, which clears fetched
     * inbox message content.
     */
    fun clearCache(onCompleteListener: (() -> Unit)? = null) {
        val injection = CordialApiConfiguration.instance.injection
        (injection.sendEventInjection.invoke()as SendEventInjection).sendEventUseCase.clearCache()
        (injection.sendContactOrderInjection.invoke() as SendContactOrderInjection).sendContactOrderUseCase.clearCache()
        (injection.upsertContactCartInjection.invoke()as UpsertContactCartInjection).upsertContactCartUseCase.clearCache()
        (injection.inAppMessageInjection.invoke() as InAppMessageInjection).inAppMessageUseCase.clearCache()
        (injection.inAppMessageDataInjection.invoke()as InAppMessageDataInjection).inAppMessageDataUseCase.clearCache()
        (injection.updateInboxMessageReadStatusInjection.invoke() as UpdateInboxMessageReadStatusInjection).updateInboxMessageReadStatusUseCase.clearCache()
        (injection.deleteInboxMessageInjection.invoke()as DeleteInboxMessageInjection).deleteInboxMessageUseCase.clearCache()
        (injection.fetchInboxMessageInjection.invoke() as FetchInboxMessageInjection).fetchInboxMessageUseCase.clearCache()
        (injection.fetchInboxMessageContentInjection.invoke()as FetchInboxMessageContentInjection).fetchInboxMessageContentUseCase.clearCache(onCompleteListener)
    }
}
