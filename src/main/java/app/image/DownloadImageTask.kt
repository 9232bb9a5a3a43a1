package app.image

import android.graphics.Bitmap
import com.pritevan.util.downloadImage

class DownloadImageTask(private val urlSrc: String?, private val counter: Int) {

    /**
     * Returns whatever downloadImage yields for this URL and counter, possibly null.
     */
    suspend operator fun invoke(): Bitmap? = downloadImage(urlSrc, counter)
}
