/*
 * Declares the single call that requests a new JWT, with the outcome delivered through the given
 * listener.
 */
package com.pritevan.feature.sdksecurity.repository

import com.pritevan.network.response.OnResponseListener

internal interface SDKSecurityRepository {
    fun getJWT(onResponseListener: OnResponseListener)
}
