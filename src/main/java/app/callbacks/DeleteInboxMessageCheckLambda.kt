package app.callbacks

import com.pritevan.feature.Check
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

internal class DeleteInboxMessageCheckLambda(
    private val useCase: DeleteInboxMessageUseCaseImpl
): (DeleteInboxMessageRequest?, Int) -> Unit {
    override fun invoke(request: DeleteInboxMessageRequest?, requestId: Int) {
        // A null request goes to ResetDeletingInboxMessageLambda, which clears the
        // deletingInboxMessage flag instead of deleting.
        val deleteCheck: Check = Check(
            checkFunction = RequestNotNullCheck(request),
            doOnSuccess = SetDeviceIdAndDeleteLambda(useCase, request, requestId),
            doOnError = ResetDeletingInboxMessageLambda
        )
        // A new Check is built on every call, so each request and requestId pair is checked on its
        // own.
        deleteCheck.execute()
    }
}
