/*
 * Switches to the main dispatcher so that the count callback runs on the main thread.
 */
package eventstore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyEventCount(callback: ((Long) -> Unit), count: Long) {
    withContext(Dispatchers.Main) {
        callback(count)
    }
}
