/*
 * Runs after sent read-status requests are removed from the cache: it logs, ends the sending cycle
 * and, when retry is set, starts another cached send.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.storage.db.SendingCacheState

internal class DeleteSentRequestsAction(
    private val retry: Boolean,
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl
) : () -> Unit {

    override fun invoke() {
        CordialLoggerManager.info("Deleting sent inbox message read status requests from the cache")
        // The flag is cleared before the retry call, so the new send is not blocked by the cycle
        // that just finished.
        SendingCacheState.updatingInboxMessageReadStatus.set(false)
        if (retry) {
            useCase.sendCachedUpdateInboxMessageReadStatus(false)
        }
    }

}
