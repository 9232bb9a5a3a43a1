/*
 * Wraps the process as a callback that takes an optional message; null does nothing, and a present
 * message goes to the process.
 */
package app.inappmessage

import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageData

internal class ProcessInAppMessageTapLambda(private val process: InAppMessageProcess) : (InAppMessageData?) -> Unit {

    override fun invoke(data: InAppMessageData?) {
        data?.let {
            process.showInAppMessageIfNotTappedOnPush(data)
        }
    }
}
