package lambdas

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest
import com.pritevan.feature.sendcontactorder.usecase.SendWelnoTecUseCaseImpl
import com.pritevan.storage.db.OnRequestFromDBListener

/**
 * Error action for a missing network connection.
 */
internal class ThirdCheckOnError(
    private val useCase: SendWelnoTecUseCaseImpl,
    private val listener: OnRequestFromDBListener?,
    private val requests: List<WelnoTecRequest>
) : () -> Unit {

    override fun invoke() {
        useCase.handleSystemError(
            listener,
            requests,
            "Failed to send contact orders because there is no network connection, " +
                    "saving contact orders to the cache",
            null
        )
    }

}
