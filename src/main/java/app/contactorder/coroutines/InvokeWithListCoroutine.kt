/*
 * Passes the given contact order request list, unchanged, to the callback from a suspending
 * context.
 */
package app.contactorder.coroutines

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest

internal suspend fun invokeWithListCoroutine(
    callback: ((List<ContactOrderRequest>) -> Unit),
    result: List<ContactOrderRequest>
) {
    callback.invoke(result)
}
