/*
 * Defers caching one unset request: the action keeps the request and callback, and hands both to
 * insert only when invoked, reading unsetContactDao at that moment.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl

class UnsetContactInsertToDao(
    private val useCase: UnsetContactUseCaseImpl,
    private val request: UnsetContactRequest,
    private val callback: (() -> Unit)?,
) : () -> Unit {
    override fun invoke() {
        // If unsetContactDao is null, nothing is stored and callback is never invoked.
        useCase.unsetContactDao?.insert(request, callback)
    }
}
