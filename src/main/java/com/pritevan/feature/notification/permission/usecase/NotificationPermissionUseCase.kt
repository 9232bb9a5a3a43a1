/*
 * Declares how the SDK asks the user for notification permission, optionally with educational UI
 * settings; null means no settings are given.
 */
package com.pritevan.feature.notification.permission.usecase

import android.content.Context
import com.pritevan.feature.notification.model.NotificationPermissionEducationalUISettings

interface NotificationPermissionUseCase {
    fun requestNotificationPermission(
        context: Context,
        educationalUISettings: NotificationPermissionEducationalUISettings?
    )
}
