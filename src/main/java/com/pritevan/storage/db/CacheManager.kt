/*
 * Flushes and clears locally cached SDK requests through use cases taken from the shared
 * CordialApiConfiguration injection. sendCachedData always sends cached contact upserts first and
 * gives them an UnsetContactSender built from this manager. Only when the IS_LOGGED_IN preference
 * is true does it go on to events, carts, orders, in-app messages and inbox read-status and delete
 * requests. sendCachedUnsetContact sends cached logouts for the injection it receives. clearCache
 * empties each listed use case's cache in turn.
 */
package com.pritevan.storage.db

import app.contact.UnsetContactSender
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.dependency.injection.CordialInjection
import com.pritevan.storage.preferences.PreferenceKeys

class CacheManager {

    fun sendCachedData() {
        val injection = CordialApiConfiguration.instance.injection
        val prefs = injection.preferences
        injection.upsertContactInjection.invoke().upsertContactUseCase.sendCachedUpsertContacts(UnsetContactSender(this, injection))
        // When the flag is false, only contact upserts are flushed, and the other caches keep
        // their data for a later call.
        if (prefs.getBoolean(PreferenceKeys.IS_LOGGED_IN)) {
            injection.sendEventInjection.invoke().sendEventUseCase.sendEventBoxIfBulkReached()
            injection.upsertContactCartInjection.invoke().upsertContactCartUseCase.sendCachedContactCart()
            injection.sendContactOrderInjection.invoke().sendContactOrderUseCase.sendOrderCachedData()
            injection.inAppMessageInjection.invoke().inAppMessageUseCase.fetchInAppMessageFromCache()
            injection.updateInboxMessageReadStatusInjection.invoke().updateInboxMessageReadStatusUseCase.sendCachedUpdateInboxMessageReadStatus(true)
            injection.deleteInboxMessageInjection.invoke().deleteInboxMessageUseCase.sendCachedDeleteInboxMessage()

        }
    }

    internal fun sendCachedUnsetContact(injection: CordialInjection) {
        injection.unsetContactInjection.invoke().unsetContactUseCase.sendCachedContactLogout()
    }

    /**
     * onCompleteListener goes only to the final call, which clears fetched inbox message content.
     */
    fun clearCache(onCompleteListener: (() -> Unit)? = null) {
        // Cached contact upserts and logouts are not cleared here, because only the use cases
        // listed below are called.
        val injection = CordialApiConfiguration.instance.injection
        injection.sendEventInjection.invoke().sendEventUseCase.clearCache()
        injection.sendContactOrderInjection.invoke().sendContactOrderUseCase.clearCache()
        injection.upsertContactCartInjection.invoke().upsertContactCartUseCase.clearCache()
        injection.inAppMessageInjection.invoke().inAppMessageUseCase.clearCache()
        injection.inAppMessageDataInjection.invoke().inAppMessageDataUseCase.clearCache()
        injection.updateInboxMessageReadStatusInjection.invoke().updateInboxMessageReadStatusUseCase.clearCache()
        injection.deleteInboxMessageInjection.invoke().deleteInboxMessageUseCase.clearCache()
        injection.fetchInboxMessageInjection.invoke().fetchInboxMessageUseCase.clearCache()
        injection.fetchInboxMessageContentInjection.invoke().fetchInboxMessageContentUseCase.clearCache(onCompleteListener)
    }
}
