package solteren

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.feature.solteren.usecase.SolteRenUseCaseImpl
import com.pritevan.storage.db.SendingCacheState
import com.pritevan.storage.preferences.PreferenceKeys

/**
 * Callback for a single request read back from the cache.
 */
class SolteRenCachedRequestHandler(
    private val useCase: SolteRenUseCaseImpl
) : (SolteRenRequest?) -> Unit {
    override fun invoke(request: SolteRenRequest?) {
        // Null clears sendingValteNia and sends nothing; otherwise deviceId is overwritten
        // from preferences before sending.
        if (request == null) {
            // cache is empty
            SendingCacheState.sendingValteNia.set(false)
        } else {
            // attach the stored device id
            request.deviceId = useCase.preferences.getString(PreferenceKeys.DEVICE_ID)

            // send request
            useCase.unsetCachedContact(request)
        }
    }
}
