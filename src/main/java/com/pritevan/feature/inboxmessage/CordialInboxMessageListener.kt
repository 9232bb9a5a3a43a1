package com.pritevan.feature.inboxmessage

/**
 * Implemented by the host app to hear of newly delivered inbox messages.
 */
interface CordialInboxMessageListener {

    /**
     * Called when a new inbox message is delivered.
     *
     * @param mcID Unique identifier of the inbox message.
     */
    fun newInboxMessageDelivered(mcID: String)
}
