/*
 * Holds the use case, listener and orders until the check chain runs it. It then passes them to
 * handleSystemError with a no-network message and null as the last argument, so, unlike the
 * missing-JWT action, it asks for no JWT refresh.
 */
package contactorder

import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.usecase.SendContactOrderUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Error action for a missing network connection.
 */
internal class ContactOrderCacheOnNoNetwork(
    private val useCase: SendContactOrderUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
    private val requests: List<ContactOrderRequest>
) : () -> Unit {

    override fun invoke() {
        useCase.handleSystemError(
            listener,
            requests,
            "Failed to send contact orders because there is no network connection, " +
                    "saving contact orders to the cache",
            null
        )
    }

}
