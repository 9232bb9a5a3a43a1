/*
 * Supplies a () -> Boolean check that passes only for a non-null delete request.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest

class RequestNotNullCheck(private val request: DeleteInboxMessageRequest?):
    () -> Boolean{
    override fun invoke()= request != null
}
