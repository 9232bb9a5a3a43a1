/*
 * Keeps the connectivity test behind an interface so the default can be swapped; the default
 * reports false when no network is active.
 */
package com.pritevan.network

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells the SDK whether requests can go out now; when not, they are cached.
 */
interface NetworkStateHandler {
    fun isNetworkAvailable(): Boolean
}

/**
 * The default: asks ConnectivityManager whether the active network is connected.
 */
class CordialNetworkStateHandler(private val context: Context) : NetworkStateHandler {
    /**
     * activeNetworkInfo is deprecated from Android API 29, hence the suppression.
     */
    @Suppress("DEPRECATION")
    override fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
