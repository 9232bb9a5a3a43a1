package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/**
 * This class represents the action to save the current time as the last in-app message timestamp.
 */
internal class SaveCurrentTimeAction(private val useCase: InAppMessageDataUseCaseImpl): () -> Unit {
    override fun invoke() {
        // The time recorded is that of invocation, not of construction.
        useCase.saveCurrentTimeAsLastInAppTimestamp()
    }
}
