/*
 * Invokes the optional callback in the caller's coroutine context; a null callback is skipped.
 */
package db.inappmessage

suspend fun invokeCallbackCoroutine(callback: (() -> Unit)?) { callback?.invoke() }
