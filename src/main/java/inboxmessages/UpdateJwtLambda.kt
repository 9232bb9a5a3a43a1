/*
 * Captures a request, its optional filters and both callbacks, so that useCase.updateJWT can be
 * called later as a () -> Unit with the pending fetch's arguments.
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest

internal class UpdateJwtLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val request: PageRequest,
    private val params: InboxFilterParams?,
    private val onSuccess: (Page<InboxMessage>) -> Unit,
    private val onError: (String) -> Unit
) : () -> Unit {
    /**
     * The same four values are forwarded on every call, and nothing changes them between
     * invocations.
     */
    override fun invoke() =
        useCase.updateJWT(request, params, onSuccess, onError)
}
