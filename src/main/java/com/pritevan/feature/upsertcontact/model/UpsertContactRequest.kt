package com.pritevan.feature.upsertcontact.model

import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue

/**
 * One set-contact (upsert) request. A null or empty primaryKey leaves the key out of the body.
 */
class UpsertContactRequest(
    val primaryKey: String?,
    var token: String?,
    val subscribeStatus: SubscribeStatus?,
    val notificationStatus: NotificationStatus?,
    val attributes: Map<String, AttributeValue>?
) {
    /**
     * Not a constructor argument: it is filled from the DEVICE_ID preference when the request is
     * built or read back from the cache.
     */
    var deviceId: String = ""
}
