package db.inappmessage

/**
 * A null callback is skipped; it runs in the caller's context.
 */
suspend fun InvokeCallbackCoroutine(callback: (() -> Unit)?) { callback?.invoke() }
