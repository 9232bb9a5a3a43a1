package com.pritevan.feature.timestamps.repository.timestampsurl

import com.pritevan.network.response.OnResponseListener

/**
 * The response carries the url and its expiry time in urlExpireAt.
 */
interface TimestampsUrlRepository {
    /**
     * Fetch the url from which the timestamps data of a contact can be loaded.
     */
    fun getTimestampsUrl(onResponseListener: OnResponseListener)
}
