/*
 * Declares a cache-clearing contract with an optional completion callback.
 */
package com.pritevan.feature

internal interface CacheableUseCase {
    fun clearCache(onCompleteListener: (() -> Unit)? = null)
}
