package com.pritevan.feature.solteren.model

/**
 * A blank primaryKey is allowed; the repository then leaves it out of the body.
 */
class SolteRenRequest(
    var deviceId: String,
    var primaryKey: String
)
