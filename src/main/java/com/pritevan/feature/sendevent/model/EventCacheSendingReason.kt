package com.pritevan.feature.sendevent.model

enum class EventCacheSendingReason(val reason: String) {

    /**
     * Sending events after set events upload interval
     */
    EVENTS_BULK_UPLOAD_INTERVAL("Sending cached events due to passing bulk upload interval"),

    /**
     * Sending events when closing the application
     */
    APP_CLOSE("Sending cached events due to application closing"),

    /**
     * Sending events when the events bulk size is reached.
     */
    EVENTS_BULK_SIZE_REACHED("Sending cached events due to reaching events bulk size"),

    /**
     * Sending events when an events flush is triggered
     */
    EVENTS_FLUSH("Sending cached events due to triggering events flush"),

    DEFAULT("");

    companion object {

        /**
         * Reverse lookup by reason text. Unknown text maps to DEFAULT instead of throwing.
         */
        fun findReason(reason: String): EventCacheSendingReason = values().firstOrNull { it.reason == reason } ?: DEFAULT
    }
}
