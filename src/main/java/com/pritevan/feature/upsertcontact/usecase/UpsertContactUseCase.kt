/*
 * Declares the two ways to set a contact: a direct set or attribute upsert, and a replay of the
 * single cached set-contact request. UpsertContactUseCaseImpl implements both, and its push-token
 * path starts a replay itself.
 */
package com.pritevan.feature.upsertcontact.usecase

import com.pritevan.feature.upsertcontact.model.attributes.AttributeValue

interface UpsertContactUseCase {

    /**
     * Sets the contact (or upserts its attributes) for this device. isPushTokenUpdate is true when
     * the SDK itself sends the contact again because the push token changed: a request still in
     * the cache then goes out with the new token, and otherwise the stored contact is sent again
     * unless it was unset.
     */
    fun upsertContact(
        primaryKey: String?,
        attributes: Map<String, AttributeValue>?,
        isPushTokenUpdate: Boolean = false
    )

    /**
     * Resends the cached set-contact request, then runs callback; skipped while an earlier resend
     * is still running.
     */
    fun sendCachedUpsertContacts(callback: (() -> Unit)?)
}
