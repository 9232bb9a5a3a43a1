/*
 * Measures UTF-8 byte length and strips one trailing slash from strings.
 */
package com.pritevan.util

fun String.getByteSize(): Int = toByteArray().size

fun String.removeLastSlash(): String {
    var newUrl = this
    if (newUrl.endsWith("/")) newUrl = newUrl.substring(0, newUrl.lastIndexOf("/"))
    return newUrl
}
