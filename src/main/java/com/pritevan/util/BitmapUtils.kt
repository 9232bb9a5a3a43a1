/*
 * Fits bitmaps for remote views under a 1 MiB limit. It measures a bitmap as the byte length of
 * its JPEG encoding at quality 100 and passes the URL and an integer scale factor to
 * DownloadImageTask.
 */
package com.pritevan.util

import android.content.Context
import android.graphics.Bitmap
import app.image.DownloadImageTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import kotlin.math.ceil

internal object BitmapUtils {

    val remoteViewsBitmapMemoryLimitInBytes: Double
        get() = 1 * 1024.0 * 1024.0

    fun Bitmap.getBytesSize(): Int = ByteArrayOutputStream().apply {
        compress(
            Bitmap.CompressFormat.JPEG, 100, this
        )
    }.toByteArray().size

    suspend fun compressBitmap(context: Context, imageUrl: String?, bitmap: Bitmap?): Bitmap? {
        val bitmapInBytes = bitmap?.getBytesSize() ?: 1
        // A 2.5 MiB encoding gives 2.5, which rounds up to 3. Any nonzero size gives at least 1,
        // including the 1 byte used for a null bitmap.
        val desiredSize = bitmapInBytes / remoteViewsBitmapMemoryLimitInBytes
        val scaleSize = ceil(desiredSize).toInt()

        // Only an empty encoding returns the input unchanged.
        if (scaleSize < 1) {
            return bitmap
        }
        return withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            DownloadImageTask(
                imageUrl,
                scaleSize
            )()
        }
    }
}
