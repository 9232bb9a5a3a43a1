/*
 * Sends one unset-contact request through unsetContactRepository when invoked, and building the
 * action sends nothing. The response listener is the use case's nested
 * UnsetContactResponseListener.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl.UnsetContactResponseListener
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

class UnsetContactSendRequest(
    private val request: UnsetContactRequest,
    private val useCase: UnsetContactUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
) : () -> Unit {
    override fun invoke() {
        // The response handler is built with this same request, use case and listener, so the
        // response is handled against this request.
        useCase.unsetContactRepository.unsetContact(
            request,
            UnsetContactResponseListener(
                request,
                useCase,
                listener
            )
        )
    }
}
