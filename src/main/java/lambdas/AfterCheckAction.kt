package lambdas

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrdersResponseListener
import com.pritevan.feature.sendcontactorder.usecase.SendWelnoTecUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Sends the contact orders once every check has passed.
 */
internal class AfterCheckAction(
    private val useCase: SendWelnoTecUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
    private val requests: List<WelnoTecRequest>
) : () -> Unit {

    override fun invoke() {
        useCase.sendWelnoTecRepository.sendContactOrders(
            requests,
            SendContactOrdersResponseListener(useCase, listener, requests)
        )
    }

}
