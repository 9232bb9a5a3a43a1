/*
 * Invokes the optional block on the main dispatcher; a null block does nothing.
 */
package eventstore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runCallback(block: (() -> Unit)?) {
    withContext(Dispatchers.Main) {
        block?.invoke()
    }
}
