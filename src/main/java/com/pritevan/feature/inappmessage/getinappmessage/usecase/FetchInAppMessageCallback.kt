/*
 * Handles the reply to one in-app message fetch. On success the message is stored, the caller's
 * queue listener is told, and the latest stored message goes to the message process when showing
 * is enabled. A system error goes to the use case's failure handling, which either queues the
 * request or reports failure. A denied or expired token triggers one more fetch with the token
 * marked expired. Any other logic error is logged and reported as a failure. The same
 * InAppMessageProperties object is passed to the retry, so the flag set here is seen by the new
 * fetch.
 */
package com.pritevan.feature.inappmessage.getinappmessage.usecase

import app.inappmessage.ProcessInAppMessageTapLambda
import com.pritevan.api.C
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.inappmessage.model.OnInAppMessageResponseListener
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.storage.db.OnRequestFromDBListener

internal class FetchInAppMessageCallback(
    private val useCase: InAppMessageUseCaseImpl,
    private val inAppMessageProperties: InAppMessageProperties,
    private val onRequestFromDBListener: OnRequestFromDBListener?
) : OnInAppMessageResponseListener {

    override fun onSuccess(inAppMessageData: InAppMessageData) {
        // Stored before the latest message is read below, so that read can return this one.
        useCase.inAppMessageDao?.insert(inAppMessageData)
        onRequestFromDBListener?.onSuccess()
        // While delayedShow() has turned showing off, the stored message waits for
        // showInAppMessageIfExistAndCanBePresented.
        if (CordialApiConfiguration.instance.isInAppShowEnabled) {
            useCase.inAppMessageDao?.getLatestInAppMessage(
                ProcessInAppMessageTapLambda(InAppMessageProcess.getInstance())
            )
        }
    }

    override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
        useCase.onFetchFailure(onRequestFromDBListener, inAppMessageProperties, error, onSaveRequestListener)
    }

    override fun onLogicError(response: String, onSaveRequestListener: (() -> Unit)?) {
        if (response == C.ACCESS_DENIED || response == C.PROVIDED_TOKEN_EXPIRED) {
            // The provided URL no longer works, so the message is fetched from the message hub.
            inAppMessageProperties.isProvidedTokenExpired = true
            // The same listener is passed on, so a replayed request still reports its result once
            // the retry ends.
            useCase.fetchInAppMessage(inAppMessageProperties, onRequestFromDBListener)
        } else {
            CordialLoggerManager.error("Failed to fetch the in-app message due to the error: $response")
            // A fresh request has a null listener, so here it is dropped rather than queued.
            onRequestFromDBListener?.onFailure()
        }
    }
}
