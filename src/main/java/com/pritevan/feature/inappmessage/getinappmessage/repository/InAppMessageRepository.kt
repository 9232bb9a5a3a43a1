/*
 * Contract for fetching one in-app message's content, with the result or error reported through
 * the given listener.
 */
package com.pritevan.feature.inappmessage.getinappmessage.repository

import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.inappmessage.model.OnInAppMessageResponseListener

interface InAppMessageRepository {

    fun getInAppMessage(
        inAppMessageProperties: InAppMessageProperties,
        onInAppMessageResponseListener: OnInAppMessageResponseListener
    )
}
