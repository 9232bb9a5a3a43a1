/*
 * Keeps the network send of a contact cart behind an interface, so UpsertContactCartUseCaseImpl
 * calls it after its checks and UpsertContactCartRepositoryImpl posts it.
 */
package com.pritevan.feature.upsertcontactcart.repository

import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.network.response.OnResponseListener

/**
 * Sends one contact cart to the upsert endpoint; the result reaches onResponseListener.
 */
internal interface UpsertContactCartRepository {

    fun upsertContactCart(
        upsertContactCartRequest: UpsertContactCartRequest,
        onResponseListener: OnResponseListener
    )
}
