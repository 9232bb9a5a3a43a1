/*
 * Declares the in-app message work the module calls: fetching and queueing message content,
 * reading the latest stored message, and keeping the mcIDs marked for deletion. Results come back
 * through callbacks. clearCache is inherited from CacheableUseCase.
 */
package com.pritevan.feature.inappmessage.getinappmessage.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Fetches one in-app message's content, keeps the fetched messages and the queue of messages still
 * to fetch.
 */
internal interface InAppMessageUseCase : CacheableUseCase {
    /**
     * A null listener marks a fresh request, which is queued when it cannot be sent; a request
     * replayed from the queue reports back through its listener instead.
     */
    fun fetchInAppMessage(inAppMessageProperties: InAppMessageProperties, onRequestFromDBListener: OnRequestFromDBListener?)

    /**
     * Fetches the queued messages one after another, newest first.
     */
    fun fetchInAppMessageFromCache()

    /**
     * Not called when no message is stored.
     */
    fun getLatestInAppMessage(onInAppMessageListener: (InAppMessageData) -> Unit)

    /**
     * The mcIDs arrive through the callback, not as a return value.
     */
    fun getInAppMessagesToDelete(onInAppMessagesMcIDListener: (List<String>) -> Unit)

    fun removeInAppMessageToDelete(mcID: String)

    fun deleteInAppIfExist(mcID: String)

    /**
     * Records whether the message with this mcID has been shown.
     */
    fun updateInAppMessageShownData(mcID: String, isInAppMessageShown: Boolean)
}
