/*
 * Suspend callback that reports its stored message to the listener as a success when it is
 * invoked.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import kotlinx.coroutines.CoroutineScope

class SuccessNotifier(private val listener: OnResponseListener, private val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {listener.onSuccess(message);}
}
