/*
 * One downloaded carousel image, with the URL and deep link it came from.
 */
package com.pritevan.feature.notification.carousel

import android.graphics.Bitmap
import java.io.Serializable

data class CarouselItemDisplay(
    val bitmap: Bitmap,
    val imageUrl: String?,
    val deepLink: String?
) : Serializable
