package com.pritevan.feature.notification.permission.model

/**
 * An enum that represents the different modes of the Educational UI.
 *
 * Supported modes:
 * - `notification_categories`: Shows notification categories.
 * - `custom`: Shows a custom view for the Educational UI.
 * - `none`: Default mode. The Educational UI will not be configured.
 *
 */
enum class EducationalUiModeEnum(val mode: String) {
    NOTIFICATION_CATEGORIES("notification_categories"),
    CUSTOM("custom"),
    NONE("none");

    /**
     * Matching is exact and case-sensitive. A null argument matches no entry, so it also yields
     * NONE, and the result is never null.
     */
    companion object {
        /**
         * Finds an [EducationalUiModeEnum] based on the given mode.
         *
         * @param mode The mode to find.
         * @return The [EducationalUiModeEnum] with the given mode, or [NONE] if none matches.
         */
        fun findMode(mode: String?) = values().firstOrNull { it.mode == mode } ?: NONE
    }
}
