/*
 * Checks whether a named raw resource exists in the app's own package.
 */
package com.pritevan.util

import android.content.Context

internal object ResourceUtils {

    fun isRawResourceExists(context: Context, resourceName: String?): Boolean {
        if (resourceName == null)
            return false

        val id = context.resources.getIdentifier(resourceName, "raw", context.packageName)
        // getIdentifier returns 0 when no such resource exists.
        return id != 0
    }

}
