/*
 * Fits the listener type that UnsetContactDao.getContactLogout takes, so a request read back from
 * the cache is either dropped, when absent, or resent through the use case.
 */
package unsetcontact

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.feature.unsetcontact.usecase.UnsetContactUseCaseImpl
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.PreferenceKeys

/**
 * Callback for a single request read back from the cache.
 */
class UnsetContactCachedRequestHandler(
    private val useCase: UnsetContactUseCaseImpl
) : (UnsetContactRequest?) -> Unit {
    override fun invoke(request: UnsetContactRequest?) {
        // Null clears sendingContactLogout and sends nothing; otherwise deviceId is overwritten
        // from preferences before sending.
        if (request == null) {
            // cache is empty
            SendingCacheState.sendingContactLogout.set(false)
        } else {
            // attach the stored device id
            request.deviceId = useCase.preferences.getString(PreferenceKeys.DEVICE_ID)

            // send request
            useCase.unsetCachedContact(request)
        }
    }
}
