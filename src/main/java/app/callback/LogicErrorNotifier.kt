/*
 * Suspend callback that passes its stored message to the listener as a logic error when it is
 * invoked.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import kotlinx.coroutines.CoroutineScope

class LogicErrorNotifier(private val listener: OnResponseListener, private val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {listener.onLogicError(message)}
}
