/*
 * Holds one HTTP outcome; when SDKRequestSender builds it, body is set only on 200 and error only
 * otherwise.
 */
package com.pritevan.network.response

import com.pritevan.network.request.RequestMethod
import java.net.URL

class SDKResponse(
    val responseCode: Int,
    val url: URL,
    val body: String?,
    val error: String?,
    val headers: Map<String, List<String>>,
    val methodOfRequest: RequestMethod? = null,
)
