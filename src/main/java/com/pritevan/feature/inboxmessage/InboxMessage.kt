package com.pritevan.feature.inboxmessage

class InboxMessage(

    /**
     * Unique identifier for that inbox message
     */
    val mcID: String,

    /**
     * Flag identifying if this inbox message was read
     */
    val isRead: Boolean,

    /**
     * Date the inbox message was sent
     */
    val sentAt: String,

    /**
     * Preview content
     */
    val previewData: String?

    ) {
    /**
     * Set only internally and not through the constructor; both start null.
     */
    internal var url: String? = null
    internal var urlExpireAt: String? = null
}
