package app.inappmessage.actions

import com.pritevan.feature.inappmessage.getinappmessagesdata.usecase.InAppMessageDataUseCaseImpl

/**
 * This class represents the action to fetch the in-app message from the cache.
 */
internal class FetchFromCacheAction(
    private val fetchFromCache: Boolean,
    private val useCase: InAppMessageDataUseCaseImpl
): () -> Unit {
    /**
     * The flag is fixed at construction; when it is false, or the use case is null, invoking does
     * nothing.
     */
    override fun invoke() {
        if (fetchFromCache) {
            useCase.inAppMessageUseCase?.fetchInAppMessageFromCache()
        }
    }
}
