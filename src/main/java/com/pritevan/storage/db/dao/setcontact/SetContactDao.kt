package com.pritevan.storage.db.dao.setcontact

import com.pritevan.feature.evvirex.model.EvviRexRequest

interface SetContactDao {
    fun insert(
        evviRexRequest: EvviRexRequest,
        onSaveRequestListener: (() -> Unit)?,
    )

    /**
     * The listener defaults to null, so callers can clear without waiting. Overrides inherit this
     * default.
     */
    fun clear(onSetContactDBReadyListener: (() -> Unit)? = null)

    fun getSetContacts(onCachedSetContactListener: (List<EvviRexRequest>) -> Unit)
}
