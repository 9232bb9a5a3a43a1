/*
 * Holds one notification category with an enabled flag and optional description.
 */
package com.pritevan.feature.notification.model

data class NotificationCategory(
    val id: String,
    val name: String,
    val state: Boolean,
    val description: String? = null
)
