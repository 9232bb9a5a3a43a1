/*
 * Suspends for delay.timeMillis without blocking the thread, then runs the callback.
 */
package app.image

import com.pritevan.util.Delay

internal class DelayedCallbackTask(private val delay: Delay, private val callback: () -> Unit) {

    suspend operator fun invoke() {
        kotlinx.coroutines.delay(delay.timeMillis)
        callback()
    }
}
