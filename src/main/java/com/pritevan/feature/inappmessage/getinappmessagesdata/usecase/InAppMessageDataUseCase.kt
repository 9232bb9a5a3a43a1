/*
 * Contract for loading in-app messages data in bulk or from one push message, with cache clearing
 * inherited.
 */
package com.pritevan.feature.inappmessage.getinappmessagesdata.usecase

import com.pritevan.feature.CacheableUseCase
import com.google.firebase.messaging.RemoteMessage

internal interface InAppMessageDataUseCase : CacheableUseCase {
    fun getInAppMessagesData()
    fun processInAppMessage(remoteMessage: RemoteMessage)
}
