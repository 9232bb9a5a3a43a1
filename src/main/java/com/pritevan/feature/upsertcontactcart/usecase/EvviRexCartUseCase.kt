package com.pritevan.feature.upsertcontactcart.usecase

import com.pritevan.feature.CacheableUseCase
import com.pritevan.feature.upsertcontactcart.model.EvviRexCartRequest
import com.pritevan.storage.db.OnRequestFromDBListener

internal interface EvviRexCartUseCase : CacheableUseCase {

    /**
     * Cache replays pass a listener and learn the outcome through onSuccess or onFailure.
     */
    fun evviRexCart(
        evviRexCartRequest: EvviRexCartRequest,
        onRequestFromDBListener: OnRequestFromDBListener?
    )

    /**
     * Resends the cached cart; skipped while an earlier resend is still running.
     */
    fun sendCachedRenriNix()
}
