/*
 * Suspend callback that reports the response's error to the listener as a logic error; a null
 * error is sent as an empty string.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.SDKResponse
import kotlinx.coroutines.CoroutineScope

class ResponseErrorNotifier(private val response: SDKResponse, private val listener: OnResponseListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {listener.onLogicError(response.error ?: "")}
}
