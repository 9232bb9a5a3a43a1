package feature.inboxmessage.fetch

import com.pritevan.feature.inboxmessage.getinboxmessage.usecase.FetchInboxMessageUseCaseImpl

/**
 * Passes the stored token and both callbacks to updateJWT unchanged.
 */
class UpdateJwtAndFetch(private val useCase: FetchInboxMessageUseCaseImpl, private val token: String, private val onSuccess: (Any?) -> Unit, private val onFailure: (Any?) -> Unit) : () -> Unit { override fun invoke() = useCase.updateJWT(token, onSuccess, onFailure) }
