/*
 * Function object that asks the use case's repository for an in-app message matching the stored
 * properties, with a FetchInAppMessageCallback receiving the result.
 */
package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.FetchInAppMessageCallback
import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Action to fetch the inappmessage from the repository.
 */
internal class FetchInAppMessageAction(
    private val useCase: InAppMessageUseCaseImpl,
    private val properties: InAppMessageProperties,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    override fun invoke() {
        // A fresh callback is built on every invocation, holding the same use case, properties and
        // listener.
        val callback = FetchInAppMessageCallback(useCase, properties, listener)
        useCase.repository.getInAppMessage(properties, callback)
    }
}
