package inappmessage.lambdas

import com.pritevan.feature.inappmessage.getinappmessage.usecase.InAppMessageUseCaseImpl

internal class FetchFromCacheAction(private val useCase: InAppMessageUseCaseImpl) : () -> Unit {
    override fun invoke() {
        // Uses the no-argument overload, unlike InAppMessageFetchCheck, which passes properties
        // and id.
        useCase.fetchInAppMessageFromCache()
    }
}
