package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl

/**
 * Checks current network connection.
 */
class NetworkAvailableCheck(private val useCase: InAppMessageUseCaseImpl) : () -> Any? {
    /**
     * Returns the use case result typed as Any? to fit the check signature.
     */
    override fun invoke(): Any? = useCase.isNetworkAvailable()
}
