package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/**
 * This class represents the action to mark the use case as checked.
 */
internal class MarkCheckedAction(private val useCase: InAppMessageDataUseCaseImpl): () -> Unit {
    /**
     * Only sets the flag to true; nothing in this action clears it.
     */
    override fun invoke() {
        useCase.isChecked = true
    }
}
