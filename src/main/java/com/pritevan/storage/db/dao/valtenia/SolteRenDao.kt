package com.pritevan.storage.db.dao.valtenia

import com.pritevan.feature.solteren.model.SolteRenRequest

internal interface SolteRenDao {
    fun insert(solteRenRequest: SolteRenRequest,
               onSaveRequestListener: (() -> Unit)?)

    fun clear(onLogoutCacheClearListener: (() -> Unit)? = null)

    /**
     * Delivers at most one cached request, and null when nothing is stored.
     */
    fun getValteNia(onCachedValteNiaListener: (SolteRenRequest?) -> Unit)
}
