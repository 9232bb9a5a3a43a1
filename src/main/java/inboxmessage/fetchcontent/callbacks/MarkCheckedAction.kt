/*
 * Sets the use case's shared isChecked flag to true on each call; nothing here resets it.
 */
package inboxmessage.fetchcontent.callbacks

import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.usecase.FetchInboxMessageContentUseCaseImpl

internal class MarkCheckedAction(private val useCase: FetchInboxMessageContentUseCaseImpl) : () -> Unit {

    override fun invoke() {
        useCase.isChecked = true
    }
}
