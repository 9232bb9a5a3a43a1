package com.pritevan.feature.solteren.repository

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.network.response.OnResponseListener

interface SolteRenRepository {

    /**
     * The result is delivered through onResponseListener, not returned.
     */
    fun solteRen(solteRenRequest: SolteRenRequest, onResponseListener: OnResponseListener)

}
