/*
 * Calls isJwtTokenNotEmpty afresh on every invocation and keeps no answer, so repeated checks can
 * differ.
 */
package upsertcontact

import com.pritevan.feature.upsertcontact.usecase.UpsertContactUseCaseImpl

/**
 * Condition step delegating to the upsert use case's isJwtTokenNotEmpty check.
 */
class UpsertContactJwtCheck(
    private val useCase: UpsertContactUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isJwtTokenNotEmpty()
}
