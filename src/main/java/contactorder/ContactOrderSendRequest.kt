/*
 * Sends the whole order list to the repository in one sendContactOrders call. The response
 * listener is built from the same use case, listener and list, so the outcome is handled against
 * exactly these orders.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrdersResponseListener
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Sends the contact orders once every check has passed.
 */
internal class ContactOrderSendRequest(
    private val useCase: SendContactOrderUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
    private val requests: List<ContactOrderRequest>
) : () -> Unit {

    override fun invoke() {
        useCase.sendContactOrderRepository.sendContactOrders(
            requests,
            SendContactOrdersResponseListener(useCase, listener, requests)
        )
    }

}
