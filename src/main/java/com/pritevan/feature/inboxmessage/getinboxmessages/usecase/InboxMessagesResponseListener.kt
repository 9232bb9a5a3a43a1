package com.pritevan.feature.inboxmessage.getinboxmessages.usecase

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.feature.inboxmessage.getinboxmessages.model.InboxFilterParams
import com.pritevan.network.request.Page
import com.pritevan.network.request.PageRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.util.JsonUtils.optNullableString

import org.json.JSONObject

/**
 * Parses one page response and stores its messages when a DAO exists. On JWT expiry it also starts
 * a refetch.
 */
internal class InboxMessagesResponseListener (
    private val useCase: FetchInboxMessagesUseCaseImpl,
    private val onSuccess: (Page<InboxMessage>) -> Unit,
    private val pageRequest: PageRequest,
    private val inboxFilterParams: InboxFilterParams?,
    private val onFailure: (String) -> Unit
    ) : OnResponseListener {

    override fun onSuccess(response: String) {
        val messages = ArrayList<InboxMessage>()
        val jsonObject = JSONObject(response)
        // A missing messages array yields an empty page rather than an error. Absent message
        // fields fall back to empty strings (url, urlExpireAt and metadata to null) and read false.
        val messagesArray = jsonObject.optJSONArray("messages")
        messagesArray?.let {
            for (i in 0 until it.length()) {
                val message = it.optJSONObject(i)
                val messageId = message.optString("_id")
                val read = message.optBoolean("read", false)
                val sentAt = message.optString("sentAt")
                val url = message.optNullableString("url")
                val urlExpireAt = message.optNullableString("urlExpireAt")
                val metadata = message.optNullableString("metadata")
                val inboxMessage = InboxMessage(messageId, read, sentAt, metadata)
                inboxMessage.url = url
                inboxMessage.urlExpireAt = urlExpireAt
                messages.add(inboxMessage)
            }
        }
        // Missing paging fields default to 0. For example, "{}" gives currentPage 0, lastPage 0,
        // perPage 0, total 0.
        val currentPage = jsonObject.optInt("currentPage")
        val lastPage = jsonObject.optInt("lastPage")
        val total = jsonObject.optInt("total")
        val perPage = jsonObject.optInt("perPage")

        val pageContent = Page(
            messages,
            currentPage,
            lastPage,
            perPage,
            total
        )

        // Save pageContent.content in DB
        useCase.inboxMessageDao?.let {
            // Storage is skipped when no DAO was supplied, but the page is still delivered.
            it.insert(pageContent.content, null)
        }

        onSuccess(pageContent)
    }

    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        // Expiry is matched on exact message text. The refetch then reports the outcome, so
        // onFailure fires only for other errors.
        if(error == "The jwt token has expired") {
            // refresh JWT
            useCase.sdkSecurityUseCase.updateJWT{useCase.fetchInboxMessages(pageRequest,inboxFilterParams,onSuccess,onFailure)}
        } else {
            onFailure(error)
        }

    }

    override fun onLogicError(response: String) {
        onFailure(response)
    }
}
