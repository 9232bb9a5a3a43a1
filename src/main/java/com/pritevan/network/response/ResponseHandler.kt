/*
 * Interprets an SDKResponse and reports the outcome to a listener.
 */
package com.pritevan.network.response

interface ResponseHandler {
    suspend fun onHandleResponse(sdkResponse: SDKResponse, onResponseListener: OnResponseListener)
}
