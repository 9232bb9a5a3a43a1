/*
 * Refreshes the JWT through the repository and stores it with CordialApi. fetchJWT queues any
 * callback in the shared waiting list and sends a request only if it wins the
 * isJWTCurrentlyFetching flag, so overlapping calls share one fetch. Every outcome ends in
 * release(), and queued callbacks run only after a token is stored.
 */
package com.pritevan.feature.sdksecurity.usecase

import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.feature.sdksecurity.repository.SDKSecurityRepository
import com.pritevan.network.response.OnResponseListener
import com.pritevan.storage.db.SendingCacheState
import org.json.JSONException
import org.json.JSONObject

internal class SDKSecurityUseCaseImpl(
    private val sdkSecurityRepository: SDKSecurityRepository
) : SDKSecurityUseCase {

    override fun updateJWT() {
        fetchJWT(null)
    }

    override fun updateJWT(onJwtUpdated: () -> Unit) {
        fetchJWT(onJwtUpdated)
    }

    override fun updateJWT(onResponseListener: OnResponseListener) {
        // Nothing is fetched here. updateJWT() is handed over as the save callback, so the fetch
        // starts only when the listener invokes it.
        onResponseListener.onSystemError(C.JWT_TOKEN_EXPIRED) { updateJWT() }
    }

    override fun isJWTValid(): Boolean = CordialApi().currentJWT.isNotEmpty()

    private fun fetchJWT(onJwtUpdated: (() -> Unit)?) {
        synchronized(waiting) {
            onJwtUpdated?.let { waiting.add(it) }
            // Only one fetch at a time; a caller that comes meanwhile waits for its result.
            if (!SendingCacheState.isJWTCurrentlyFetching.compareAndSet(false, true)) return
        }
        sdkSecurityRepository.getJWT(object : OnResponseListener {
            override fun onSuccess(response: String) {
                val token = try {
                    JSONObject(response).getString(C.TOKEN)
                } catch (e: JSONException) {
                    null
                }
                // A body that is not JSON, or that lacks the token field, becomes a logic error.
                // That path releases the flag and drops queued callbacks without running them.
                if (token == null) {
                    onLogicError("No JWT token in the response")
                    return
                }
                CordialLoggerManager.info("The JWT token was updated")
                // The flag is cleared before the callbacks run, so a callback that calls updateJWT
                // again starts a new request instead of being queued.
                val callbacks = release()
                CordialApi().setCurrentJWT(token)
                callbacks.forEach { it() }
            }

            override fun onLogicError(response: String) {
                CordialLoggerManager.error("Failed to update the JWT token: $response")
                release()
            }

            override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
                onLogicError(error)
            }
        })
    }

    private fun release(): List<() -> Unit> = synchronized(waiting) {
        SendingCacheState.isJWTCurrentlyFetching.set(false)
        waiting.toList().also { waiting.clear() }
    }

    companion object {
        /**
         * Lives in the companion object, so all instances share one queue and one lock.
         */
        private val waiting = mutableListOf<() -> Unit>()
    }
}
