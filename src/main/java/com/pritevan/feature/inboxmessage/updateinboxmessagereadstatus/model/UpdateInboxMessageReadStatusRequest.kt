/*
 * Holds one read-status change for an inbox contact; either id list may be null when that side has
 * nothing to mark.
 */
package com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model

/**
 * deviceId is mutable so cached requests get the current device ID before resending. id is the
 * cache row's _id, set only on requests loaded from the cache.
 */
class UpdateInboxMessageReadStatusRequest(

    val primaryKey: String,
    var deviceId: String,
    val readInboxMessagesIds: List<String>?,
    val unreadInboxMessagesIds: List<String>?
) {
    var id: Int? = null
}
