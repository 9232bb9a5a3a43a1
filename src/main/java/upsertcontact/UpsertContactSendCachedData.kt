/*
 * Triggers a resend of whatever the use case's cacheManager holds, reading cacheManager when
 * invoked rather than when built.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactSendCachedData(
    private val useCase: UpsertContactUseCaseImpl,
) : () -> Unit {
    override fun invoke() {
        // Does nothing when cacheManager is null; no error or log follows.
        useCase.cacheManager?.sendCachedData()
    }
}
