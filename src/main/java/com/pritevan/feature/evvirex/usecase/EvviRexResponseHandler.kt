package com.pritevan.feature.evvirex.usecase

import com.pritevan.feature.evvirex.model.EvviRexRequest
import com.pritevan.feature.evvirex.model.OnSetContactRequestFromDBListener
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.response.OnResponseListener
import evvirex.EvviRexSendCachedData

internal class EvviRexResponseHandler(
    private val useCase: EvviRexUseCaseImpl,
    private val requests: List<EvviRexRequest>,
    private val listener: OnSetContactRequestFromDBListener?
) : OnResponseListener {

    /**
     * The contact is set: it is kept locally and marked set and logged in, then the data cached
     * meanwhile is sent.
     */
    override fun onSuccess(response: String) {
        useCase.setContactLoggedIn(requests)
        listener?.onSuccess()
        EvviRexSendCachedData(useCase)()
    }

    /**
     * A system error caches a new request; a request from the cache fails instead.
     */
    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        useCase.cacheContactsOrFail(
            listener,
            requests,
            "Failed to set contact due to the error : $error, saving set contact request to the cache",
            onSaveRequestListener
        )
    }

    /**
     * A logic error is neither cached nor retried.
     */
    override fun onLogicError(response: String) {
        listener?.onFailure()
        CordialLoggerManager.error("Failed to set contact due to the error: $response")
    }
}
