package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.log.CordialLoggerManager

/**
 * This class represents the action to remove the in-app messages whose related push notification was tapped
 * and to fetch the others.
 */
internal class ProcessClickedMessagesAction(
    private val useCase: InAppMessageDataUseCaseImpl,
    private val messages: List<InAppMessageProperties>
): (List<String>) -> Unit {
    override fun invoke(mcIdsToDelete: List<String>) {
        for ((index, message) in messages.withIndex()) {
            // Runs for every message, whether it is removed below or fetched.
            useCase.updateLastInAppTimestamp(message)
            // Messages whose mcID appears in mcIdsToDelete are removed instead of fetched.
            if (mcIdsToDelete.contains(message.mcID)) {
                useCase.inAppMessageToDeleteDao?.removeInAppMessageToDelete(message.mcID)
                CordialLoggerManager.info("The in-app message was removed after clicking on the related push notification")
            } else {
                // index is the position in the full messages list, so removed entries still
                // advance it.
                useCase.fetchInAppMessage(index, messages, message)
            }
        }
    }
}
