package com.pritevan.network.response

import com.pritevan.api.CordialApi
import com.pritevan.feature.log.CordialLoggerManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

/**
 * Turns a 302 redirect into its Location URL.
 */
class DeepLinkResponseHandler : ResponseHandler {

    override suspend fun onHandleResponse(
        sdkResponse: SDKResponse,
        onResponseListener: OnResponseListener,
    ) {
        if (sdkResponse.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            // Only the first value of each header is used.
            sdkResponse.header("Location")?.also { location ->
                sdkResponse.header("x-mcid")?.also {
                    // Test messages do not update the mcID
                    if (sdkResponse.header("x-message-istest")?.toInt() != 1) {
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
        } else {
            // Any other answer ends the redirect chain, so the current link is opened.
            val error = sdkResponse.error ?: "Unexpected response code ${sdkResponse.responseCode}"
            CordialLoggerManager.debug("${sdkResponse.url} : $error")
            withContext(Dispatchers.Main) {
                onResponseListener.onSystemError(error, null)
            }
        }
    }

    // Header names are case-insensitive; the header map's keys keep the case they were sent in.
    private fun SDKResponse.header(name: String): String? =
        headers.entries.firstOrNull { name.equals(it.key, ignoreCase = true) }?.value?.firstOrNull()
}
