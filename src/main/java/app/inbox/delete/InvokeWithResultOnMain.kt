/*
 * Passes a loaded request and its row id to an optional callback; the caller picks the dispatcher,
 * as LoadFirstDeleteRequest does with Dispatchers.Main.
 */
package app.inbox.delete

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest

internal class InvokeWithResultOnMain(
    private val action: ((DeleteInboxMessageRequest?, Int) -> Unit)?,
    private val result: DeleteInboxMessageRequest?,
    private val requestId: Int,
) {
    suspend operator fun invoke() {
        action?.invoke(result, requestId)
    }
}
