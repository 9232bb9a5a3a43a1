/*
 * Carries a device id and primary key together as one request value.
 */
package com.pritevan.feature.unsetcontact.model

/**
 * Not a data class, so equality compares references rather than field values.
 */
class UnsetContactRequest(
    var deviceId: String,
    var primaryKey: String
)
