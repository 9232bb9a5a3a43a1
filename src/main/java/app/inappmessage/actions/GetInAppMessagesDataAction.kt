package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl
import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl.GetInAppMessagesDataResponseListener

/**
 * This class represents the action to request the in-app messages data.
 */
internal class GetInAppMessagesDataAction(private val useCase: InAppMessageDataUseCaseImpl): () -> Unit {
    override fun invoke() {
        // The callback object passed to the repository is built with this same use case instance.
        useCase.inAppMessagesDataRepository.getInAppMessagesData(
            GetInAppMessagesDataResponseListener(useCase)
        )
    }
}
