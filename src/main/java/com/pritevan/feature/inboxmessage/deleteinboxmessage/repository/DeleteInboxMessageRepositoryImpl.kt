/*
 * Turns a delete request into a network call. It builds the endpoint URL from the request, then
 * passes an SDKRequest to the request sender together with the shared response handler and the
 * caller's listener.
 */
package com.pritevan.feature.inboxmessage.deleteinboxmessage.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler

internal class DeleteInboxMessageRepositoryImpl (

    val requestSender: RequestSender,
    val responseHandler: ResponseHandler,
    val cordialApiEndpoints: CordialApiEndpoints) : DeleteInboxMessageRepository {

    override fun deleteInboxMessage (
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onResponseListener: OnResponseListener) {

        // The first SDKRequest argument is null, so the message and device are identified only by
        // the URL built from the request.
        requestSender.send(
            SDKRequest(
                null,
                cordialApiEndpoints.getDeleteInboxMessageUrl(deleteInboxMessageRequest),
                RequestMethod.DELETE),
            responseHandler,
            onResponseListener)
    }
}
