/*
 * Stores the message attribution in preferences and keeps one earlier attribution in memory.
 * Saving moves the stored values into memory before overwriting them, and restoring writes them
 * back once and then forgets them.
 */
package com.pritevan.api

import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.TimeUtils

/**
 * Keeps the mcID of the message that brought the user in, with the time it was tapped. The
 * attribution it replaces is kept so that it can be put back.
 */
class MessageAttributionManager(private val preferences: Preferences) {

    /**
     * Kept only in memory, so it is lost when the process ends. Only one level is kept, and a
     * second save overwrites it.
     */
    private var previousMcID: String? = null
    private var previousMcTapTime: String? = null

    fun saveMessageAttributionData(mcID: String) {
        // Read before the new values are written. If nothing was stored, this stays null, and a
        // later restore leaves the new attribution in place.
        previousMcID = preferences.getString(PreferenceKeys.MC_ID)
        previousMcTapTime = preferences.getString(PreferenceKeys.MC_TAP_TIME)
        preferences.put(PreferenceKeys.MC_ID, mcID)
        preferences.put(PreferenceKeys.MC_TAP_TIME, TimeUtils.getTimestamp())
    }

    fun clearMessageAttributes() {
        preferences.remove(PreferenceKeys.MC_ID)
        preferences.remove(PreferenceKeys.MC_TAP_TIME)
    }

    fun restorePreviousMessageAttributionData() {
        // Returns without touching preferences when nothing was saved, or when the saved values
        // were already restored.
        val mcID = previousMcID ?: return
        clearMessageAttributes()
        // An empty previous ID still clears the current attribution but writes nothing back. The
        // tap time is restored only together with a non-empty ID.
        if (mcID.isNotEmpty()) {
            preferences.put(PreferenceKeys.MC_ID, mcID)
            previousMcTapTime?.takeIf { it.isNotEmpty() }?.let { preferences.put(PreferenceKeys.MC_TAP_TIME, it) }
        }
        previousMcID = null
        previousMcTapTime = null
    }
}
