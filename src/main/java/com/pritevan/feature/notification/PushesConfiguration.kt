/*
 * Maps a text type to a push handling mode, defaulting to APP.
 */
package com.pritevan.feature.notification

enum class PushesConfiguration(val type: String) {
    SDK("sdk"),
    APP("app");
    companion object {
        fun findKey(type: String): PushesConfiguration {
            // Matching is exact and case-sensitive: "sdk" gives SDK, while "SDK" or any unknown
            // text gives APP.
            return values().firstOrNull { it.type == type } ?: APP
        }
    }
}
