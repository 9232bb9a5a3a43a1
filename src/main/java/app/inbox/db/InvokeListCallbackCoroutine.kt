/*
 * Wraps a list callback and its items so they can be run from a suspend call.
 */
package app.inbox.db

internal class InvokeListCallbackCoroutine(
    private val callback: ((List<Any?>) -> Unit),
    private val items: List<Any?>,
) {

    suspend fun invoke() {
        callback.invoke(items)
    }
}
