/*
 * Passes messageIds to the optional callback in the caller's context; a null callback is skipped.
 */
package db.inappmessage

suspend fun notifyMessageIdsCoroutine(callback: ((List<String>) -> Unit)?, messageIds: List<String>) { callback?.invoke(messageIds) }
