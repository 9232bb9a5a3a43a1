/*
 * Turns the server's reply to an inbox message fetch into an InboxMessage, caches it and passes it
 * to the caller. A successful body must hold a "message" object. A system error either starts a
 * JWT refresh that retries the fetch or goes straight to onFailure, and so does a logic error.
 */
package com.pritevan.feature.inboxmessage.getinboxmessage.usecase

import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.network.response.OnResponseListener
import com.pritevan.util.JsonUtils.optNullableString
import feature.inboxmessage.fetch.FetchInboxMessageCall
import org.json.JSONObject

internal class FetchInboxMessageResponseListener(
    private val useCase: FetchInboxMessageUseCaseImpl,
    private val inboxMessageId: String,
    private val onSuccess: (InboxMessage) -> Unit,
    private val onFailure: (String) -> Unit
) : OnResponseListener {

    override fun onSuccess(response: String) {
        // The JSONObject constructor throws JSONException when the body is not valid JSON, so a
        // malformed reply escapes this method instead of reaching onFailure.
        val message = JSONObject(response).optJSONObject("message")

        val inboxMessage = message?.let {
            // The id comes from the request, not from the reply. A missing "read" counts as
            // unread, and optString turns a missing "sentAt" into an empty string.
            InboxMessage(
                inboxMessageId,
                it.optBoolean("read", false),
                it.optString("sentAt"),
                it.optNullableString("metadata")
            ).apply {
                url = it.optNullableString("url")
                urlExpireAt = it.optNullableString("urlExpireAt")
            }
        }
        if (inboxMessage != null) {
            // The message is cached before the callback runs, and only when a DAO exists.
            useCase.inboxMessageDao?.insert(inboxMessage)
            onSuccess(inboxMessage)
        } else {
            onFailure("No inbox message found with $inboxMessageId")
        }
    }

    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        // An expired token triggers a JWT refresh that retries the fetch; the retry reports the
        // outcome, so the caller hears of this request once.
        if (error == "The jwt token has expired") {
            useCase.sdkSecurityUseCase.updateJWT(
                FetchInboxMessageCall(useCase, inboxMessageId, onSuccess, onFailure)
            )
        } else {
            onFailure(error)
        }
    }

    /**
     * The raw reply body becomes the failure message.
     */
    override fun onLogicError(response: String) {
        onFailure(response)
    }
}
