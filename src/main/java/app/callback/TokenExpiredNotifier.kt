/*
 * Suspend callback that reports a fixed expired-token message to the listener as a logic error,
 * with no refresh action attached.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import kotlinx.coroutines.CoroutineScope

class TokenExpiredNotifier(private val listener: OnResponseListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onLogicError("The provided token has expired");
    }
}
