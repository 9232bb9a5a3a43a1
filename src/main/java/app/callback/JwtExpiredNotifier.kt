/*
 * Suspend callback that reports an expired JWT as a system error and hands the listener a
 * JwtRefreshAction, so the listener decides whether to trigger the token refresh.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.SDKResponseHandler
import kotlinx.coroutines.CoroutineScope

class JwtExpiredNotifier(private val listener: OnResponseListener, private val handler: SDKResponseHandler) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onSystemError(
            "The jwt token has expired",
            JwtRefreshAction(handler)
        )
    }
}
