package lambdas

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.feature.sendcontactorder.usecase.SendWelnoTecUseCaseImpl
import com.pritevan.storage.db.SendingCacheState

/**
 * Receives the cached contact orders. An empty cache only releases the sending flag; otherwise the
 * orders are resent with the current device id and primary key.
 */
internal class GetAllContactOrdersCallback(
    private val useCase: SendWelnoTecUseCaseImpl
) : (List<WelnoTecRequest>) -> Unit {

    override fun invoke(requests: List<WelnoTecRequest>) {
        if (requests.isEmpty()) {
            SendingCacheState.sendingWelnoTec.set(false)
            return
        }
        useCase.sendCachedContactOrders(useCase.setPkAndDeviceIdToContactOrders(requests))
    }

}
