package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/***
 * The class represents a check whether a network is available.
 */
internal class NetworkAvailableCheck(private val useCase: InAppMessageDataUseCaseImpl): () -> Boolean {
    /**
     * Queried on every call rather than stored, so each check sees current availability.
     */
    override fun invoke(): Boolean {
        return useCase.isNetworkAvailable()
    }
}
