package com.pritevan.feature.upsertcontact.model.attributes

import java.util.Date

/**
 * A date attribute, sent as a yyyy-MM-dd'T'HH:mm:ss'Z' string in GMT; null is sent as JSON null.
 */
class DateValue(val date: Date?) : AttributeValue()
