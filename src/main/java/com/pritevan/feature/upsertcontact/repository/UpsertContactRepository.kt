/*
 * Declares the batch set-contact send; the implementation puts every request into one JSON array
 * posted in a single call.
 */
package com.pritevan.feature.upsertcontact.repository

import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.network.response.OnResponseListener

/**
 * Sends set-contact requests to the contacts endpoint; the result reaches onResponseListener.
 */
internal interface UpsertContactRepository {

    fun upsertContacts(
        upsertContactRequests: List<UpsertContactRequest>,
        onResponseListener: OnResponseListener
    )
}
