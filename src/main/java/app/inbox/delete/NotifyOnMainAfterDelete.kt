/*
 * Invokes the optional callback once per call; null is skipped.
 */
package app.inbox.delete

internal class NotifyOnMainAfterDelete(
    private val callback: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        callback?.invoke()
    }
}
