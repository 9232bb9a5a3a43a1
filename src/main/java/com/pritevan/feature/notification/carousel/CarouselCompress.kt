/*
 * Builds the carousel items from a push message's carousel JSON by downloading each image at a
 * reduced scale. Items are handled in payload order. An item is dropped when its download gives no
 * bitmap, or when adding its bitmap would bring the running byte total up to the limit; a later,
 * smaller image can still fit. An empty list comes back when the JSON gives no item list.
 */
package com.pritevan.feature.notification.carousel

import android.content.Context
import com.pritevan.api.C
import com.pritevan.feature.notification.util.PushNotificationPayloadUtils
import com.pritevan.util.JsonUtils
import com.pritevan.util.ViewUtils
import com.pritevan.util.downloadImage
import com.pritevan.util.getImageBitmapOptions
import com.google.firebase.messaging.RemoteMessage

class CarouselCompress {

    suspend fun getCarouselItems(context: Context, remoteMessage: RemoteMessage): List<CarouselItemDisplay> {
        val carouselJson = PushNotificationPayloadUtils.getNotificationCarouselJson(remoteMessage)
        val carouselItemDisplayList = mutableListOf<CarouselItemDisplay>()

        val carouselItemDownloadList = JsonUtils.getCarouselItemListFromJson(carouselJson) ?: return carouselItemDisplayList
        // total bitmap memory of the carousel is kept under 4 MB
        var allCarouselImagesByteCount = 0
        for (carouselItem in carouselItemDownloadList) {
            val url = carouselItem.imageURL
            val options = getImageBitmapOptions(url)
            val res = context.resources
            // The target size is 100 by 75 dp, converted to pixels for the current screen density.
            val stdImageWidth = with(ViewUtils) { 100f.toPx(res) }
            val stdImageHeight = with(ViewUtils) { 75f.toPx(res) }
            var scale = 1
            // When the image bounds are unknown, scale stays 1.
            if (options != null) {
                if (options.outHeight > stdImageHeight
                    || options.outWidth > stdImageWidth
                ) {
                    val halfHeight = options.outHeight / 2
                    val halfWidth = options.outWidth / 2
                    // Scale doubles while both half dimensions divided by scale still reach the
                    // target; for example, a 1600x1200 image with a 300x225 px target gives halves
                    // of 800x600, so scale goes 1, 2, 4, then stops because 800/4 is below 300.
                    while (halfHeight / scale >= stdImageHeight
                        && halfWidth / scale >= stdImageWidth
                    ) {
                        scale *= 2
                    }
                }
            }
            val imageBitmap = downloadImage(url, scale)
            if (imageBitmap != null) {
                val bitmapByteCount = imageBitmap.allocationByteCount
                val newTotal = allCarouselImagesByteCount + bitmapByteCount
                // The check is strict, so a bitmap that would make the total exactly equal the
                // limit is skipped; the loop still goes on to the remaining items.
                if (newTotal < C.CAROUSEL_BYTE_LIMIT) {
                    allCarouselImagesByteCount = newTotal
                    carouselItemDisplayList.add(
                        CarouselItemDisplay(
                            bitmap = imageBitmap,
                            imageUrl = carouselItem.imageURL,
                            deepLink = carouselItem.deepLink
                        )
                    )
                }
            }
        }

        return carouselItemDisplayList
    }
}
