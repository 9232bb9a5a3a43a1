/*
 * Boolean function object that asks the use case about the network each time it is invoked.
 */
package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl

/**
 * Checks current network connection.
 */
internal class NetworkAvailableCheck(private val useCase: InAppMessageUseCaseImpl) : () -> Boolean {
    override fun invoke(): Boolean = useCase.isNetworkAvailable()
}
