/*
 * Maps each stored preference to the fixed string it is saved under, so callers pass an enum value
 * such as DEVICE_ID to the preferences reader instead of a raw string.
 */
package com.pritevan.storage.preferences

/**
 * Changing one of these strings makes values already stored under the old string unreachable
 * through its entry.
 */
enum class PreferenceKeys(val key: String) {
    DEVICE_ID("device_id"),
    PRIMARY_KEY("primary_key"),
    PREVIOUS_PRIMARY_KEY("previous_primary_key"),
    IS_CONTACT_SET("is_contact_set"),
    IS_LOGGED_IN("is_logged_in"),
    JWT_TOKEN("jwt_token"),
    FIREBASE_TOKEN("firebase_token"),
    MC_ID("mc_id"),
    MC_TAP_TIME("mc_tap_time"),
    LONGITUDE("longitude"),
    LATITUDE("latitude"),
    PROPERTIES("properties"),
    IS_CACHED_EVENTS_EMPTY("is_cached_events_empty"),
    TIMESTAMPS_URL("timestamps_url"),
    TIMESTAMPS_URL_EXPIRE_AT("timestamps_url_expire_at"),
    LAST_IN_APP_TIMESTAMP("last_in_app_timestamp"),
    NOTIFICATION_STATUS("notification_status"),
    NOTIFICATION_PERMISSION_DENIED_COUNT("notification_permission_denied_count"),
    IS_NOTIFICATION_PERMISSION_EDUCATIONAL_UI_SHOWED("is_notification_permission_educational_ui_showed"),
}
