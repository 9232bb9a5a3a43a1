/*
 * Adjusts and decodes Uri values and fetches images over the network on the IO dispatcher; each
 * fetch prints the stack trace and returns null on any exception.
 */
package com.pritevan.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL
import java.net.URLDecoder

fun Uri.decode(): String {
    var notEncoded = this.toString()
    return try {
        // Escapes a percent sign that is not followed by two hex digits so the decoder does not
        // throw; for example, "50%" becomes "50%25".
        notEncoded = notEncoded.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
        // URLDecoder turns a plus into a space, so encoding it first keeps a literal plus.
        notEncoded = notEncoded.replace("\\+".toRegex(), "%2B")
        URLDecoder.decode(notEncoded, "utf-8")
    } catch (e: Exception) {
        e.printStackTrace()
        notEncoded
    }
}

fun Uri?.addNoCookiesQueryParam(): Uri? {
    return this?.buildUpon()?.appendQueryParameter("cookie-only", "1")?.build()
}

fun Uri.getUriWithScheme(): Uri? {
    var uri: Uri? = this
    if (scheme.isNullOrEmpty()) {
        // Input without a scheme, such as "host/path", gets an http prefix.
        uri = Uri.parse("http://$this")
    }
    return uri
}

fun getDefaultUri(): Uri =
    Uri.parse("http://test.url")

suspend fun downloadImage(
    url: String?,
    sampleSize: Int = 1
): Bitmap? = withContext(Dispatchers.IO) {
    try {
        // An inSampleSize of 2 decodes the image at half its width and half its height.
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        // A null or malformed url throws here and yields null.
        URL(url).openStream().use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

suspend fun getImageBitmapOptions(url: String?): BitmapFactory.Options? =
    withContext(Dispatchers.IO) {
        try {
            // Only the image bounds are read, the bitmap itself is not decoded
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            URL(url).openStream().use { BitmapFactory.decodeStream(it, null, options) }
            options
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
