/*
 * Function object that reports a fetch failure through the use case with the stored properties and
 * listener.
 */
package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Action which will be performed on no network connection.
 */
internal class NoNetworkFailure(
    private val useCase: InAppMessageUseCaseImpl,
    private val properties: InAppMessageProperties,
    private val listener: OnRequestFromDBListener?
) : () -> Unit {
    override fun invoke() {
        // Unlike JwtAbsentFailure, no follow-up lambda is passed here.
        useCase.onFetchFailure(listener, properties, "No network connection", null)
    }
}
