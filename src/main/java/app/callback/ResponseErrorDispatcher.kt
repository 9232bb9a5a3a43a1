/*
 * Suspend callback that forwards the response's error text to the listener as a logic error,
 * sending an empty string when the error is null.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.SDKResponse
import kotlinx.coroutines.CoroutineScope

class ResponseErrorDispatcher(private val response: SDKResponse, private val listener: OnResponseListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {listener.onLogicError(response.error ?: "");}
}
