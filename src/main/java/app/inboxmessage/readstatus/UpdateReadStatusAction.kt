/*
 * The result of the send goes to a response listener built from the same request, use case and
 * optional DB listener, so the outcome is handled against the request that produced it.
 */
package app.inboxmessage.readstatus

import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.model.UpdateInboxMessageReadStatusRequest
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusResponseListener
import com.pritevan.feature.inboxmessage.updateinboxmessagereadstatus.usecase.UpdateInboxMessageReadStatusUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Action that sends one read-status request through the use case's repository.
 */
internal class UpdateReadStatusAction(
    private val request: UpdateInboxMessageReadStatusRequest,
    private val useCase: UpdateInboxMessageReadStatusUseCaseImpl,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {

    override fun invoke() {
        // A new response listener is made on each invocation; invoking this action twice sends the
        // request twice.
        useCase.updateInboxMessageReadStatusRepository.updateInboxMessageReadStatus(
            request,
            UpdateInboxMessageReadStatusResponseListener(request, useCase, listener)
        )
    }

}
