/*
 * Declares three ways to refresh the JWT: plain, with a completion callback, or for a refused
 * request. It also declares a validity test.
 */
package com.pritevan.feature.sdksecurity.usecase

import com.pritevan.network.response.OnResponseListener

interface SDKSecurityUseCase {
    /**
     * Fetches a new JWT, stores it and sends the cached data.
     */
    fun updateJWT()

    /**
     * As updateJWT(), then runs onJwtUpdated.
     */
    fun updateJWT(onJwtUpdated: () -> Unit)

    /**
     * For a request refused with 401: the listener is told the JWT has expired, and a new one is
     * fetched once it has saved its request.
     */
    fun updateJWT(onResponseListener: OnResponseListener)

    /**
     * In SDKSecurityUseCaseImpl, valid means only that the stored JWT is non-empty.
     */
    fun isJWTValid(): Boolean
}
