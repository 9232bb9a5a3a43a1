/*
 * Asks isNetworkAvailable on each invocation and keeps no answer, so a later call can return a
 * different result.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl

/**
 * Condition step delegating to the unset-contact use case's isNetworkAvailable check.
 */
class UnsetContactNetworkCheck(
    private val useCase: UnsetContactUseCaseImpl,
) : () -> Boolean {
    override fun invoke() = useCase.isNetworkAvailable()
}
