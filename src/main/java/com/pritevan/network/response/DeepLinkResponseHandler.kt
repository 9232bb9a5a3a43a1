package com.pritevan.network.response

import com.pritevan.api.CordialApi
import com.pritevan.feature.log.CordialLoggerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Turns a 302 redirect into its Location URL.
 */
class DeepLinkResponseHandler : ResponseHandler {

    override suspend fun onHandleResponse(
        sdkResponse: SDKResponse,
        onResponseListener: OnResponseListener,
    ) {
        if (sdkResponse.responseCode == 302) {
            // Only the first value of each header is used.
            sdkResponse.headers["Location"]?.get(0)?.also { location ->
                sdkResponse.headers["x-mcid"]?.get(0)?.also {
                    // Test messages do not update the mcID
                    if (sdkResponse.headers["x-message-istest"]?.get(0)?.toInt() != 1) {
                        // The mcID is saved before the listener is told, so it is already set when
                        // onSuccess runs.
                        val cordialApi = CordialApi()
                        cordialApi.setMcID(it)
                    }
                }
                CordialLoggerManager.debug("${sdkResponse.url} : $location")
                withContext(Dispatchers.Main) {
                    onResponseListener.onSuccess(location)
                }
            } ?: withContext(Dispatchers.Main) {
                onResponseListener.onLogicError("Location header is absent")
            }
        } else if (sdkResponse.error != null) {
            CordialLoggerManager.debug("${sdkResponse.url} : ${sdkResponse.error}")
            withContext(Dispatchers.Main) {
                onResponseListener.onSystemError(sdkResponse.error, null)
            }
        }
    }
}
