package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model

import com.pritevan.api.C

class InboxMessageCache {

    /**
     * Maximum cache size for inbox messages in bytes.
     * Defaults to 10 mb of storage.
     */
    var maxCacheSize: Int = C.DEFAULT_MAX_INBOX_MESSAGE_CONTENT_CACHE_SIZE

    /**
     * Maximum cacheable message size in bytes.
     * Defaults to 200 kb of storage.
     */
    var maxCacheableMessageSize: Int = C.DEFAULT_MAX_CACHEABLE_INBOX_MESSAGE_CONTENT_SIZE
        get() {
            // The per-message limit is clamped to maxCacheSize on read, so a larger setting is
            // overwritten and never exceeds the total.
            if (field > maxCacheSize) {
                field = maxCacheSize
            }

            return field
        }
}
