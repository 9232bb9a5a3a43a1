/*
 * Wraps one private SharedPreferences file and reads and writes values addressed by PreferenceKeys
 * through their key string. Writes go through an editor committed with apply, which updates the
 * in-memory values at once and saves to disk in the background. put picks the storage type from
 * the value's runtime class, and each getter supplies a default for absent keys.
 */
package com.pritevan.storage.preferences

import android.content.Context
import android.content.SharedPreferences

class Preferences(
    context: Context,
) {

    @JvmField
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(
            "com.cordialsdk.api",
            Context.MODE_PRIVATE
        )

    fun put(
        key: PreferenceKeys,
        obj: Any,
    ) {
        val editor = sharedPreferences.edit()
        when (obj) {
            is String -> {
                editor.putString(key.key, obj)
            }

            is Int -> {
                editor.putInt(key.key, obj)
            }

            is Boolean -> {
                editor.putBoolean(key.key, obj)
            }

            is Float -> {
                editor.putFloat(key.key, obj)
            }

            is Long -> {
                editor.putLong(key.key, obj)
            }

            else -> {
                editor.putString(
                    key.key, obj.toString()
                )
            }
        }
        editor.apply()
    }

    operator fun contains(key: PreferenceKeys): Boolean {
        return sharedPreferences.contains(key.key)
    }

    fun getString(
        key: PreferenceKeys,
        defaultObject: String = "",
    ): String {
        // getString is nullable in the platform API, and toString converts the result to a
        // non-null String.
        return sharedPreferences.getString(key.key, defaultObject).toString()
    }

    fun getInt(
        key: PreferenceKeys,
        defaultObject: Int = -1,
    ): Int {
        return sharedPreferences.getInt(key.key, defaultObject)
    }

    fun getBoolean(
        key: PreferenceKeys,
        defaultObject: Boolean = false,
    ): Boolean {
        return sharedPreferences.getBoolean(key.key, defaultObject)
    }

    fun getFloat(
        key: PreferenceKeys,
        defaultObject: Float = -1f,
    ): Float {
        return sharedPreferences.getFloat(key.key, defaultObject)
    }

    fun getLong(
        key: PreferenceKeys,
        defaultObject: Long = -1,
    ): Long {
        return sharedPreferences.getLong(key.key, defaultObject)
    }

    fun remove(key: PreferenceKeys) {
        val editor = sharedPreferences.edit()
        editor.remove(key.key)
        editor.apply()
    }

    fun clear() {
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
    }

}
