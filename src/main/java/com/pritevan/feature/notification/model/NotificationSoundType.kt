/*
 * Lists the three sound choices a notification can use.
 */
package com.pritevan.feature.notification.model

enum class NotificationSoundType {
    DEFAULT,
    CUSTOM_SOUND,
    SILENT
}
