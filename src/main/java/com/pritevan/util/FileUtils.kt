/*
 * trimExtension cuts at the last dot, so "a.b.txt" becomes "a.b". readAssetFile reads the asset at
 * this path as text, or returns null if that throws.
 */
package com.pritevan.util

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlin.io.readText
import kotlin.io.use

fun String.trimExtension(): String {
    return if (contains('.')) {
        substring(0, lastIndexOf('.'))
    } else {
        this
    }
}

fun String.readAssetFile(context: Context): String? {
    return try {
        context.assets.open(this).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }
}
