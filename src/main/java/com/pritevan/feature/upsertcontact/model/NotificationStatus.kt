/*
 * Maps opt-in state to its wire string. findKey needs an exact match: "opt-in" gives OPT_IN and
 * "Opt-In" gives null.
 */
package com.pritevan.feature.upsertcontact.model

/**
 * Whether the device shows this app's notifications, as sent with the contact.
 */
enum class NotificationStatus(val status: String) {
    OPT_IN("opt-in"),
    OPT_OUT("opt-out");

    companion object {
        fun findKey(status: String): NotificationStatus? = entries.firstOrNull { it.status == status }
    }
}
