/*
 * Builds the HttpURLConnection for one SDKRequest. It opens the URL, with any query parameters
 * appended, then sets the method, the JSON content headers and the redirect policy. Only requests
 * flagged isCordial also get the user agent, the account and channel keys from the configuration
 * singleton, and a bearer token when a JWT is held. Nothing is sent here: the caller writes the
 * body and reads the response.
 */
package com.pritevan.network.request

import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import java.net.HttpURLConnection
import java.net.URL

class CordialRequestFactory {
    fun getURLRequest(request: SDKRequest): HttpURLConnection {
        val url = buildUrl(request)
        val cordialApi = CordialApi()
        val apiConfiguration = CordialApiConfiguration.getInstance()

        return (url.openConnection() as HttpURLConnection).apply {
            requestMethod = request.methodOfRequest.key
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("Accept", "application/json")
            if (request.isCordial) {
                setRequestProperty("User-Agent", cordialApi.userAgent)
                setRequestProperty(
                    "Cordial-AccountKey",
                    "${apiConfiguration.accountKey}",
                )
                setRequestProperty(
                    "Cordial-ChannelKey",
                    "${apiConfiguration.channelKey}",
                )
                if (cordialApi.currentJWT != "") {
                    setRequestProperty(
                        "Authorization",
                        "Bearer ${cordialApi.currentJWT}",
                    )
                }
            }
            instanceFollowRedirects = request.followRedirect
        }
    }

    companion object {
        private fun buildUrl(request: SDKRequest): URL {
            request.queryParams?.let { params ->
                // Joins the parameters as key=value pairs and drops the trailing '&'
                val paramsString = params.entries.fold(String()) { acc, entry ->
                    return@fold "$acc${entry.key}=${entry.value}&"
                }.let { it.substring(0, it.length - 1) }
                return URL("${request.url}/?$paramsString")
            }
            return URL(request.url)
        }
    }
}
