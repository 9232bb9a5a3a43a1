package com.pritevan.feature.solteren.usecase

import com.pritevan.feature.solteren.model.SolteRenRequest
import com.pritevan.storage.db.OnRequestFromDBListener

interface SolteRenUseCase {

    /**
     * Resends a logout request that was cached in the database.
     */
    fun sendCachedValteNia()
    fun solteRen(solteRenRequest: SolteRenRequest, onRequestFromDBListener: OnRequestFromDBListener?)

}
