/*
 * Serializable set of three color resource ids, each constrained to color resources by @ColorRes.
 */
package com.pritevan.feature.notification.model

import androidx.annotation.ColorRes
import java.io.Serializable

data class NotificationPermissionEducationalUiColor(
    @ColorRes val primary: Int,
    @ColorRes val accent: Int,
    @ColorRes val primaryLight: Int
): Serializable
