/*
 * Converts dp floats to pixels via display density, truncating the fraction.
 */
package com.pritevan.util

import android.content.res.Resources
import android.util.TypedValue

object ViewUtils {
    fun Float.toPx(resources: Resources) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics).toInt()
}
