/*
 * Maps subscription state to its string. findKey needs an exact match: "subscribed" gives
 * SUBSCRIBED, and any other text gives null.
 */
package com.pritevan.feature.upsertcontact.model

/**
 * The contact's subscribe status, sent as "subscribeStatus" and kept in the SUBSCRIBE_STATUS
 * column of a cached request.
 */
enum class SubscribeStatus(val status: String) {
    SUBSCRIBED("subscribed"),
    UNSUBSCRIBED("unsubscribed");

    companion object {
        fun findKey(status: String): SubscribeStatus? = entries.firstOrNull { it.status == status }
    }
}
