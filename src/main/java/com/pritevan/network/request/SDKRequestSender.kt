/*
 * Sends requests in the background. Each send launches a coroutine on the IO dispatcher under one
 * shared supervisor job, so a failing request does not cancel the others. The coroutine builds the
 * connection and writes the JSON body if there is one. It then reads the status, the body or error
 * text, and the headers into an SDKResponse, which goes to the supplied ResponseHandler. Listener
 * callbacks are made on the Main dispatcher.
 */
package com.pritevan.network.request

import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import com.pritevan.network.response.SDKResponse
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import kotlin.coroutines.CoroutineContext

internal class SDKRequestSender : RequestSender, CoroutineScope {
    /**
     * This is a getter, so it reads supervisorJob after construction even though that field is
     * declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.IO

    private val supervisorJob: CompletableJob = SupervisorJob()

    override fun send(
        request: SDKRequest,
        responseHandler: ResponseHandler,
        onResponseListener: OnResponseListener,
    ) {
        launch {
            try {
                val connection = CordialRequestFactory().getURLRequest(request)
                connection.writeOutput(request)
                connection.handleResponse(request, responseHandler, onResponseListener)
            } catch (e: IOException) {
                // No answer at all (the server can't be reached): the outcome still reaches the
                // listener, as a system error, so that the request is cached.
                CordialLoggerManager.debug("${request.methodOfRequest.key} ${request.url} : $e")
                withContext(Dispatchers.Main) {
                    onResponseListener.onSystemError(e.toString(), null)
                }
            }
        }
    }

    private suspend fun HttpURLConnection.writeOutput(request: SDKRequest) = withContext(Dispatchers.IO) {
        val jsonBody = request.jsonBody ?: return@withContext
        // This must be set before the output stream is requested; a request without a body never
        // enables output.
        doOutput = true
        outputStream.bufferedWriter().use { it.write(jsonBody) }
    }

    private suspend fun HttpURLConnection.handleResponse(
        request: SDKRequest,
        responseHandler: ResponseHandler,
        onResponseListener: OnResponseListener,
    ) {
        // Successful responses are read from the input stream, all others from the error stream
        val body = if (responseCode == HttpURLConnection.HTTP_OK) {
            // Reading responseCode performs the request if it has not happened yet. Only 200 takes
            // this branch, so a 201 or 204 is read from the error stream instead.
            inputStream?.bufferedReader()?.readText()
        } else {
            null
        }
        val error = if (responseCode != HttpURLConnection.HTTP_OK) {
            errorStream?.bufferedReader()?.readText()
        } else {
            null
        }
        responseHandler.onHandleResponse(
            SDKResponse(
                responseCode,
                url,
                body,
                error,
                headerFields,
                request.methodOfRequest,
            ),
            onResponseListener,
        )
    }
}
