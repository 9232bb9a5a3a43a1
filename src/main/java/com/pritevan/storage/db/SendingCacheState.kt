/*
 * Holds process-wide AtomicBoolean flags, one for each kind of cached request plus JWT fetching,
 * so concurrent callers can test and set whether that work is already running. Each property is a
 * var, so a flag object can be replaced as well as toggled.
 */
package com.pritevan.storage.db

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Used to distinguish if the thread is currently sending.
 */
class SendingCacheState {

    companion object {
        var sendingUpsertContact = AtomicBoolean(false)
        var sendingContactLogout = AtomicBoolean(false)
        var sendingEvents = AtomicBoolean(false)
        var sendingContactOrder = AtomicBoolean(false)
        var sendingUpsertContactCart = AtomicBoolean(false)
        var gettingInAppMessage = AtomicBoolean(false)
        var updatingInboxMessageReadStatus = AtomicBoolean(false)
        var deletingInboxMessage = AtomicBoolean(false)
        var isJWTCurrentlyFetching = AtomicBoolean(false)
    }
}
