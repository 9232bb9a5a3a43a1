package com.pritevan.feature.timestamps.repository.timestamps

import com.pritevan.network.response.OnResponseListener

/**
 * Used with urls obtained from TimestampsUrlRepository and cached in preferences.
 */
interface TimestampsRepository {
    /**
     * Call the timestamps url to fetch the timestamps data of a contact.
     */
    fun getTimestamps(url: String, onResponseListener: OnResponseListener)
}
