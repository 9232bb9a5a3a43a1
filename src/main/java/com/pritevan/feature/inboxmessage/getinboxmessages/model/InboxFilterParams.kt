/*
 * Holds optional inbox filters, each null by default. @JvmOverloads lets Java callers leave out
 * trailing arguments.
 */
package com.pritevan.feature.inboxmessage.getinboxmessages.model

import java.util.Date

class InboxFilterParams @JvmOverloads constructor(
    val isRead: Boolean? = null,
    val dateBefore: Date? = null,
    val dateAfter: Date? = null
)
