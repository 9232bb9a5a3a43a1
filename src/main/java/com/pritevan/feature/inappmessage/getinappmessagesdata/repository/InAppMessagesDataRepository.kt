/*
 * Contract for requesting in-app messages data, with results reported to a listener.
 */
package com.pritevan.feature.inappmessage.getinappmessagesdata.repository

import com.pritevan.network.response.OnResponseListener

internal interface InAppMessagesDataRepository {
    fun getInAppMessagesData(onResponseListener: OnResponseListener)
}
