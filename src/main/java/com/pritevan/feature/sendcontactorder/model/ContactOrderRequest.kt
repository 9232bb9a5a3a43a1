package com.pritevan.feature.sendcontactorder.model

/**
 * One contact order request: the order with the device, contact and message attribution it is sent
 * for.
 */
class ContactOrderRequest(
    val deviceId: String,
    val primaryKey: String,
    val mcID: String?,
    val mcTapTime: String?,
    val order: Order,
)
