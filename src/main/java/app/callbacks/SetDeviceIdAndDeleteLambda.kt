/*
 * The success step of the Check in DeleteInboxMessageCheckLambda, which hands the request and its
 * id to setDeviceIdAndDeleteInboxMessage.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

/**
 * The request is held as nullable because it arrives unchecked. A null here makes the !! in invoke
 * throw.
 */
internal class SetDeviceIdAndDeleteLambda(
    private val useCase: DeleteInboxMessageUseCaseImpl,
    private val request: DeleteInboxMessageRequest?,
    private val requestId: Int
) : () -> Unit {
    // Only run after RequestNotNullCheck has passed
    override fun invoke()
    = useCase.setDeviceIdAndDeleteInboxMessage(request!!, requestId)
}
