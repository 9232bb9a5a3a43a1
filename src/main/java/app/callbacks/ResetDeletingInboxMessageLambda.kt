/*
 * A single stateless instance, used as the doOnError step in DeleteInboxMessageCheckLambda.
 */
package app.callbacks

import com.pritevan.storage.db.SendingCacheState

object ResetDeletingInboxMessageLambda : () -> Unit {
    override fun invoke()
    = SendingCacheState.deletingInboxMessage.set(false)
}
