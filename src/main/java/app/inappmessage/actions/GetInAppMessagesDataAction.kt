package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl
import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.`InAppMessageDataUseCaseImpl$getInAppMessagesData$1$1`

/**
 * This class represents the action to request the in-app messages data.
 */
class GetInAppMessagesDataAction(private val useCase: InAppMessageDataUseCaseImpl): () -> Unit {
    override fun invoke() {
        // The callback object passed to c is built with this same use case instance.
        useCase.c.getInAppMessagesData(
            `InAppMessageDataUseCaseImpl$getInAppMessagesData$1$1`(useCase)
        )
    }
}
