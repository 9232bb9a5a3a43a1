/*
 * Runs the optional callback from a suspending context; a null callback does nothing.
 */
package app.contactorder.coroutines

internal suspend fun runActionCoroutine(callback: (() -> Unit)?) {
    callback?.invoke()
}
