package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model

class InboxMessageCache {

    /**
     * Maximum cache size for inbox messages in bytes.
     * Defaults to 10 mb of storage.
     */
    var maxCacheSize: Int = 10 * 1024 * 1024

    /**
     * Maximum cacheable message size in bytes.
     * Defaults to 200 kb of storage.
     */
    var maxCacheableMessageSize: Int = 200 * 1024
        get() {
            // The per-message limit is clamped to maxCacheSize on read, so a larger setting is
            // overwritten and never exceeds the total.
            if (field > maxCacheSize) {
                field = maxCacheSize
            }

            return field
        }
}
