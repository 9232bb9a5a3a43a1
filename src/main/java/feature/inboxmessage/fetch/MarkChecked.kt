/*
 * Sets isChecked to true on the use case when invoked; nothing here resets it.
 */
package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

internal class MarkChecked(private val useCase: FetchInboxMessageUseCaseImpl) : () -> Unit { override fun invoke() { useCase.isChecked = true } }
