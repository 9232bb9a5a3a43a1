/*
 * When invoked, asks the process for the IDs of messages marked for deletion. If the current
 * message's ID is among them, that ID is cleared, the message is removed and the next one is
 * shown; otherwise showing is left to the process.
 */
package app.inappmessage

import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.log.CordialLoggerManager

internal class LoadInAppMessagesToDeleteLambda(
    private val process: InAppMessageProcess,
    private val data: InAppMessageData
) : () -> Unit {

    override fun invoke() {
        // The list comes through a callback, so either branch runs whenever the process delivers
        // it, which may be after invoke returns.
        process.getInAppMessagesToDelete { listMcIDs ->
            if (listMcIDs.contains(data.mcID)) {
                process.removeInAppMessageToDelete(data.mcID)
                process.removeInAppAndShowNext(data)

                CordialLoggerManager.info("The in-app message was removed after clicking " +
                        "on the related push notification")
            } else {
                // Otherwise the message is shown as usual, once the delay mode and the current
                // activity allow it.
                process.showInAppMessageIfExistAndCanBePresented()
            }
        }
    }
}
