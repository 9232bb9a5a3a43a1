/*
 * Maps the action strings of notification carousel intents to enum values.
 */
package com.pritevan.feature.notification.carousel

enum class NotificationCarouselItemAction(val action: String) {
    PREVIOUS_ITEM(action = "PREVIOUS_ITEM"),
    OPEN_ITEM(action = "OPEN_ITEM"),
    NEXT_ITEM(action = "NEXT_ITEM"),
    CLOSE(action = "CLOSE");

    companion object {
        /**
         * Compares the string with each value's action in declaration order; a null or unmatched
         * string returns null.
         */
        fun findAction(action: String?): NotificationCarouselItemAction? {
            for (enum in NotificationCarouselItemAction.values()) {
                if (enum.action == action) {
                    return enum
                }
            }
            return null
        }
    }
}
