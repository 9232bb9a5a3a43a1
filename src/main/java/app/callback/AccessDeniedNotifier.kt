/*
 * Suspend callback that takes a coroutine scope and reports a fixed access-denied message to the
 * listener as a logic error.
 */
package app.callback

import com.pritevan.network.response.OnResponseListener
import kotlinx.coroutines.CoroutineScope

class AccessDeniedNotifier(private val listener: OnResponseListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.onLogicError("Access denied");
    }
}
