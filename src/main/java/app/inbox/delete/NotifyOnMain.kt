/*
 * Runs the optional callback when called; a null callback does nothing.
 */
package app.inbox.delete

internal class NotifyOnMain(
    private val callback: (() -> Unit)?,
) {
    suspend operator fun invoke() {
        callback?.invoke()
    }
}
