package app.image

import android.graphics.BitmapFactory
import java.net.URL

class ReadImageBoundsTask(private val url: String?) {

    suspend operator fun invoke(): BitmapFactory.Options {
        // Only the image dimensions are decoded into the options, no pixels
        val bitmapOptions: BitmapFactory.Options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        if (url != null) {
            try {
                val imageUrl = URL(url)
                val connection = imageUrl.openConnection()
                // The returned bitmap is null here; the result is read from bitmapOptions instead.
                // use closes the stream once the bounds are read.
                connection.getInputStream().use { inputStream ->
                    BitmapFactory.decodeStream(inputStream, null, bitmapOptions)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // On a null URL or a failure, outWidth and outHeight hold no real dimensions.
        return bitmapOptions
    }
}
