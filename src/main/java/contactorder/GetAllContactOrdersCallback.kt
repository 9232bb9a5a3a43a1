/*
 * Fits the listener type that ContactOrderDao.getAllContactOrders takes, and holds only the use
 * case that does the resending.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl
import com.pritevan.storage.db.SendingCacheState

/**
 * Receives the cached contact orders. An empty cache only releases the sending flag; otherwise the
 * orders are resent with the current device id and primary key.
 */
internal class GetAllContactOrdersCallback(
    private val useCase: SendContactOrderUseCaseImpl
) : (List<ContactOrderRequest>) -> Unit {

    override fun invoke(requests: List<ContactOrderRequest>) {
        if (requests.isEmpty()) {
            // Setting the shared flag to false lets a later cached send start; the non-empty
            // branch leaves the flag as it is.
            SendingCacheState.sendingContactOrder.set(false)
            return
        }
        useCase.sendCachedContactOrders(useCase.setPkAndDeviceIdToContactOrders(requests))
    }

}
