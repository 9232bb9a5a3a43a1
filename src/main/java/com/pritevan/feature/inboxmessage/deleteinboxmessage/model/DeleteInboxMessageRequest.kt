/*
 * Identifies one inbox message to delete; deviceId can be reassigned before replay.
 */
package com.pritevan.feature.inboxmessage.deleteinboxmessage.model

class DeleteInboxMessageRequest(

    val primaryKey: String,
    var deviceId: String,
    val mcID: String
)
