/*
 * Each invoke() assigns true to the shared use case's isChecked property, as a () -> Unit action.
 */
package inboxmessages

import com.pritevan.feature.inboxmessage.getinboxmessages.usecase.FetchInboxMessagesUseCaseImpl

internal class MarkAsCheckedLambda(
    private val useCase: FetchInboxMessagesUseCaseImpl
) : () -> Unit {
    override fun invoke() { useCase.isChecked = true }
}
