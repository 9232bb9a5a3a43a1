/*
 * Holds only the use case and asks it again on every call, so the predicate keeps no earlier
 * answer.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

class UpsertContactNetworkCheck(
    private val useCase: UpsertContactUseCaseImpl,
) : () -> Boolean {
    /**
     * Condition step delegating to the upsert use case's isNetworkAvailable check.
     */
    override fun invoke() = useCase.isNetworkAvailable()
}
