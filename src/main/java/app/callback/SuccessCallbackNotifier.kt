/*
 * Suspend callback that delivers its stored message to the listener's success handler when it is
 * invoked with a scope.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import kotlinx.coroutines.CoroutineScope

class SuccessCallbackNotifier(private val listener: OnResponseListener, private val message: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onSuccess(message);
    }
}
