/*
 * Wraps sendCachedDeleteInboxMessage() on the held use case as a () -> Unit callback; each
 * invocation calls it again.
 */
package app.callbacks

import com.pritevan.feature.inboxmessage.deleteinboxmessage.usecase.DeleteInboxMessageUseCaseImpl

internal class SendCachedDeleteLambda(private val useCase:DeleteInboxMessageUseCaseImpl):
    () -> Unit{
    override fun invoke() {
        useCase.sendCachedDeleteInboxMessage()
    }
}
