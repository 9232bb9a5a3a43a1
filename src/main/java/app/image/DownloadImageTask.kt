package app.image

import android.graphics.Bitmap
import com.pritevan.util.downloadImage

class DownloadImageTask(private val url: String?, private val sampleSize: Int) {

    /**
     * Returns whatever downloadImage yields for this URL and sample size, possibly null.
     */
    suspend operator fun invoke(): Bitmap? = downloadImage(url, sampleSize)
}
