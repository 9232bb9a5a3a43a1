/*
 * Pairs a cached content's mcID with its stored cache size.
 */
package com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model

class InboxMessageContentMetadata(
    val mcID: String,
    val cacheSize: Int
)
