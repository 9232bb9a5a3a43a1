/*
 * Serializable options for the notification permission educational screen; showUntilAllowed
 * defaults to false.
 */
package com.pritevan.feature.notification.model

import java.io.Serializable

data class NotificationPermissionEducationalUISettings(
    val layoutId: Int?,
    val color: NotificationPermissionEducationalUiColor?,
    val showUntilAllowed: Boolean = false
) : Serializable
