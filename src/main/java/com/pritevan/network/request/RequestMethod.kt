/*
 * Maps request methods to their HTTP verb strings; findKey falls back to DEFAULT, which sends
 * POST.
 */
package com.pritevan.network.request

enum class RequestMethod(val key: String) {
    POST("POST"),
    GET("GET"),
    DELETE("DELETE"),
    DEFAULT("POST");

    companion object {
        fun findKey(key: String): RequestMethod {
            return entries.firstOrNull { it.key == key } ?: DEFAULT
        }
    }
}
