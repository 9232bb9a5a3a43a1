package com.pritevan.util

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Size
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi

/**
 * Contains utility methods for working with the screen.
 */
object ScreenUtils {
    val Context.safeScreenSize: Size
        @RequiresApi(Build.VERSION_CODES.R)
        get() {
        val windowMetrics =
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
        // Cutout insets are taken regardless of visibility so the size stays the same whether or
        // not the cutout area is currently hidden. With 1080x2400 bounds and an 80 px top cutout,
        // the result is 1080x2320.
        val insets = windowMetrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
        val totalHorizontalCutoutPadding = insets.left + insets.right
        val totalVerticalCutoutPadding = insets.bottom + insets.top
        return Size(windowMetrics.bounds.width().minus(totalHorizontalCutoutPadding),
            windowMetrics.bounds.height().minus(totalVerticalCutoutPadding))
    }

    /**
     * Returns the width of the screen in pixels.
     * @param context The application context.
     * @return The width of the screen in pixels.
     */
    fun getScreenWidth(context: Context): Int {
        val screenWidth: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            screenWidth = context.safeScreenSize.width
        } else {
            // Before Android R, getRealSize gives the full display size including system bars, and
            // no cutout is subtracted. If there is no display, the size stays 0.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display?.getRealSize(size)
            screenWidth = size.x
        }

        return screenWidth
    }

    /**
     * Returns the height of the screen in pixels.
     * @param context The application context.
     * @return The height of the screen in pixels.
     */
    fun getScreenHeight(context: Context): Int {
        val screenHeight: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            screenHeight = context.safeScreenSize.height
        } else {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val size = Point()
            display?.getRealSize(size)
            screenHeight = size.y
        }
        return screenHeight
    }

    /**
     * Returns the initial scale based on the width of the window.
     * @param context The application context.
     * @param windowWidth The width of the window in pixels.
     * @return The initial scale in percentage.
     */
    fun getInitialScaleByWidth(
        context: Context,
        windowWidth: Int
    ): Int {
        val screenWidth = getScreenWidth(context)
        // Integer math truncates the percentage, so a 540 px window on a 1080 px screen gives 50,
        // and 539 px gives 49.
        return windowWidth * 100 / screenWidth
    }

    /**
     * Returns the initial scale based on the height of the window.
     * @param context The application context.
     * @param windowHeight The height of the window in pixels.
     * @return The initial scale in percentage.
     */
    fun getInitialScaleByHeight(
        context: Context,
        windowHeight: Int
    ): Int {
        val screenHeight = getScreenHeight(context)
        // Truncates the same way as getInitialScaleByWidth, so 1200 px on a 2320 px screen gives
        // 51.
        return windowHeight * 100 / screenHeight
    }

    /**
     * Hides the keyboard if it is shown.
     * @param view The view whose window token is used.
     * @param context The application context.
     */
    fun hideKeyboard(view: View, context: Context) {
        // If the service is not an InputMethodManager, the call does nothing instead of throwing.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
