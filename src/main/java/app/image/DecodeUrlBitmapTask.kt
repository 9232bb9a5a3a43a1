/*
 * Downloads the image at url and decodes it, scaled down by sampleSize, into a Bitmap. A null url,
 * or any exception while connecting, reading or decoding, yields null.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

class DecodeUrlBitmapTask(private val url: String?, private val sampleSize: Int) {

    suspend operator fun invoke(): Bitmap? {
        // With an inSampleSize of 4, the width and height are each divided by 4, so a 1000x800
        // image decodes as 250x200.
        val bitmapOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        var bitmap: Bitmap? = null
        if (url != null) {
            try {
                val imageUrl = URL(url)
                val connection = imageUrl.openConnection()
                // use closes the stream, and with it the connection, once decoding ends.
                bitmap = connection.getInputStream().use { inputStream ->
                    BitmapFactory.decodeStream(inputStream, null, bitmapOptions)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return bitmap
    }
}
