/*
 * Contract for the stored contact requests, where clear may be called with no argument because its
 * listener defaults to null.
 */
package com.pritevan.storage.db.dao.setcontact

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest

interface SetContactDao {
    fun insert(
        upsertContactRequest: UpsertContactRequest,
        onSaveRequestListener: (() -> Unit)?,
    )

    fun clear(onCompleteListener: (() -> Unit)? = null)

    fun getSetContacts(onCachedSetContactListener: (List<UpsertContactRequest>) -> Unit)
}
