/*
 * Turns a page request and optional filters into a GET request against the inbox messages
 * endpoint, then passes it to the request sender with the response handler and the caller's
 * listener. The query map starts with the paging values and gains one entry for each non-null
 * filter field. Results reach the caller through the listener, not a return value.
 */
package com.pritevan.feature.inboxmessage.getinboxmessages.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.network.request.PageRequest
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import com.pritevan.util.TimeUtils

internal class FetchInboxMessagesRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints
) : FetchInboxMessagesRepository {

    override fun fetchInboxMessages(pageRequest: PageRequest,
                           inboxFilterParams: InboxFilterParams?,
                           onResponseListener: OnResponseListener) {
        val url = cordialApiEndpoints.inboxMessagesUrl
        val request = SDKRequest(
            null,
            url,
            RequestMethod.GET
        )

        // Paging is always sent: page 2 with size 20 becomes page=2 and perPage=20.
        val queryParams : MutableMap<String, String> = mutableMapOf(
            "page" to pageRequest.page.toString(),
            "perPage" to pageRequest.size.toString()
        )

        inboxFilterParams?.let { filter ->
            filter.isRead?.let {
                queryParams["filters[read]"] = it.toString()
            }
            filter.dateAfter?.let {
                queryParams["filters[sentAt][gt]"] = TimeUtils.getTimestamp(it, true)
            }
            filter.dateBefore?.let {
                queryParams["filters[sentAt][lt]"] = TimeUtils.getTimestamp(it, true)
            }

        }

        // Assigned before send so that the request carries these parameters.
        request.queryParams = queryParams

        requestSender.send(request, responseHandler, onResponseListener)
    }
}
