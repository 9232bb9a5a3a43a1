/*
 * Routes an SDKResponse to its listener by HTTP status. A 200 with a body is logged and sent to
 * onSuccess on the main dispatcher. A 401 asks the optional security use case to refresh the JWT
 * with the same listener. Any other code that has an error is logged and handed to
 * ResponseErrorNotifier on the main dispatcher.
 */
package com.pritevan.network.response

import app.callback.ResponseErrorNotifier
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.usecase.SDKSecurityUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

class SDKResponseHandler(internal val sdkSecurityUseCase: SDKSecurityUseCase? = null) : ResponseHandler {

    override suspend fun onHandleResponse(sdkResponse: SDKResponse, onResponseListener: OnResponseListener) {
        when (sdkResponse.responseCode) {
            HttpURLConnection.HTTP_OK -> {
                // A 200 whose body is null is neither logged nor reported to the listener.
                sdkResponse.body?.let { body ->
                    sdkResponse.methodOfRequest?.key.let { key ->
                        CordialLoggerManager.debug("$key ${sdkResponse.url} : $body")
                    }
                    withContext(Dispatchers.Main) {
                        onResponseListener.onSuccess(body)
                    }
                }
            }
            HttpURLConnection.HTTP_UNAUTHORIZED -> {
                withContext(Dispatchers.Main) {
                    // When sdkSecurityUseCase is null, a 401 produces no listener callback at all.
                    sdkSecurityUseCase?.updateJWT(onResponseListener)
                }
            }
            else -> {
                sdkResponse.error?.let { error ->
                    sdkResponse.methodOfRequest?.key.let { key ->
                        CordialLoggerManager.debug("$key ${sdkResponse.url} : $error")
                    }
                    // ResponseErrorNotifier is passed as the block, so it runs on the main
                    // dispatcher.
                    withContext(Dispatchers.Main, ResponseErrorNotifier(sdkResponse, onResponseListener))
                }
            }
        }
    }
}
