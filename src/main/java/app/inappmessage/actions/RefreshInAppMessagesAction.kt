package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/**
 * This class represents the action to request the in-app messages data again.
 */
internal class RefreshInAppMessagesAction(private val useCase: InAppMessageDataUseCaseImpl): () -> Unit {
    override fun invoke() {
        // Each invocation repeats the full request through the use case.
        useCase.getInAppMessagesData()
    }
}
