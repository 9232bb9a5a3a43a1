/*
 * Fetches the HTML content of one in-app message and passes it to the caller's listener as
 * InAppMessageData. The request goes to the URL supplied in the properties while that URL and its
 * token are valid, and to the Cordial endpoint built from the mcID otherwise. The isCordial flag,
 * set by the same validity test, picks which response handler processes the reply. Logic and
 * system errors are passed on to the listener.
 */
package com.pritevan.feature.inappmessage.getinappmessage.repository

import com.pritevan.api.CordialApiEndpoints
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageMargin
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.inappmessage.model.OnInAppMessageResponseListener
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import com.pritevan.util.TimeUtils

import org.json.JSONObject

/**
 * responseHandler is used for requests to the Cordial endpoint, and s3ResponseHandler for requests
 * to the supplied URL.
 */
internal class InAppMessageRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler,
    private val s3ResponseHandler: ResponseHandler,
    private val cordialApiEndpoints: CordialApiEndpoints
) : InAppMessageRepository {

    override fun getInAppMessage(
        inAppMessageProperties: InAppMessageProperties,
        onInAppMessageResponseListener: OnInAppMessageResponseListener
    ) {
        with(inAppMessageProperties) {

            // A provided URL is used only while it and its token are still valid; otherwise the Cordial endpoint is used
            val getInAppMessageRequest = SDKRequest(
                null,
                url = if (url != null && !(TimeUtils.isDateExpired(urlExpireAt, true) || isProvidedTokenExpired)) {
                    url!!
                } else {
                    cordialApiEndpoints.getInAppMessageUrl(mcID = mcID)
                }, methodOfRequest = RequestMethod.GET
            )

            // This is the negation of the URL condition above, so isCordial is true exactly when
            // the endpoint URL was chosen. For example, a set url whose urlExpireAt has passed
            // takes the endpoint and gives isCordial = true.
            getInAppMessageRequest.isCordial =
                url == null || (TimeUtils.isDateExpired(urlExpireAt, true) || isProvidedTokenExpired)

            requestSender.send(
                request = getInAppMessageRequest,
                responseHandler = if (getInAppMessageRequest.isCordial) {
                    responseHandler
                } else {
                    s3ResponseHandler
                },
                onResponseListener = object : OnResponseListener {
                    override fun onSuccess(response: String) {

                        // The JSONObject constructor throws on a body that is not a JSON object,
                        // while optString gives an empty html instead of throwing when "content"
                        // is absent.
                        val content = JSONObject(response).optString("content")
                        val inAppMessageMargin = InAppMessageMargin.findByInAppMessageType(type)
                        // The margin is derived from the type, and expirationTime and timestamp
                        // are passed by position from the properties.
                        val inAppMessageData = InAppMessageData(
                            mcID = mcID,
                            html = content,
                            type = type,
                            margin = inAppMessageMargin,
                            expirationTime,
                            timestamp
                        )

                        onInAppMessageResponseListener.onSuccess(inAppMessageData)
                    }

                    // Logic errors reach the listener with no save callback, while system errors
                    // pass on the sender's callback unchanged.
                    override fun onLogicError(response: String) {
                        onInAppMessageResponseListener.onLogicError(response, null)
                    }

                    override fun onSystemError(
                        error: String,
                        onSaveRequestListener: (() -> Unit)?
                    ) {
                        onInAppMessageResponseListener.onSystemError(error, onSaveRequestListener)
                    }
                }
            )
        }
    }
}
