/*
 * Maps a response's status code to listener callbacks. A 200 passes the body to onSuccess. A 400
 * or 403 becomes onLogicError with a fixed text, and any other code that carries error text
 * becomes onSystemError. Error text is logged before the callback, and every callback is switched
 * onto the Main dispatcher.
 */
package com.pritevan.network.response

import com.pritevan.feature.log.CordialLoggerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

class S3SDKResponseHandler : ResponseHandler {
    override suspend fun onHandleResponse(
        sdkResponse: SDKResponse,
        onResponseListener: OnResponseListener,
    ) {
        when (sdkResponse.responseCode) {
            HttpURLConnection.HTTP_OK -> {
                sdkResponse.body?.also {
                    CordialLoggerManager.debug("${sdkResponse.methodOfRequest?.key} ${sdkResponse.url} : $it")

                    // Callbacks therefore run on the main thread, and withContext suspends this
                    // coroutine until the listener returns.
                    withContext(Dispatchers.Main) {
                        onResponseListener.onSuccess(it)
                    }
                }
            }
            // The server's error text is only logged; the listener receives a fixed message
            // instead.
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                if (sdkResponse.error != null) {
                    CordialLoggerManager.debug("$${sdkResponse.methodOfRequest?.key} ${sdkResponse.url} : ${sdkResponse.error}")
                }
                withContext(Dispatchers.Main) {
                    onResponseListener.onLogicError("Bad request")
                }
            }
            HttpURLConnection.HTTP_FORBIDDEN -> {
                if (sdkResponse.error != null) {
                    CordialLoggerManager.debug("${sdkResponse.methodOfRequest?.key} ${sdkResponse.url} : ${sdkResponse.error}")
                }
                withContext(Dispatchers.Main) {
                    onResponseListener.onLogicError("Access denied")
                }
            }
            else -> {
                if (sdkResponse.error != null) {
                    CordialLoggerManager.debug("${sdkResponse.methodOfRequest?.key} ${sdkResponse.url} : ${sdkResponse.error}")
                    withContext(Dispatchers.Main) {
                        // The error text itself becomes the message, and no save callback is
                        // passed.
                        onResponseListener.onSystemError(sdkResponse.error, null)
                    }
                }
            }
        }
    }
}
