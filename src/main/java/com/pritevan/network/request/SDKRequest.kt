/*
 * One outgoing call: JSON body, URL, method, and adjustable query parameters, header and redirect
 * flags.
 */
package com.pritevan.network.request

class SDKRequest(
    val jsonBody: String?,
    val url: String,
    val methodOfRequest: RequestMethod,
) {
    var queryParams: Map<String, String>? = null
    var isCordial: Boolean = true
    var followRedirect: Boolean = true
}
