/*
 * Contract for sending one SDKRequest and passing its answer through a ResponseHandler to a
 * listener.
 */
package com.pritevan.network.request

import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal interface RequestSender {
    fun send(
        request: SDKRequest,
        responseHandler: ResponseHandler,
        onResponseListener: OnResponseListener,
    )
}
