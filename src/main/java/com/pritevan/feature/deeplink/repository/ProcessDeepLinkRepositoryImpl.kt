/*
 * Follows one redirect hop by sending a GET for the decoded link with automatic redirects turned
 * off, and reads the success response as the next URI. On success, that URI goes back to the
 * listener together with the link that was requested and a count raised by one. Either kind of
 * error logs a warning and returns the unchanged link to be opened, which ends the redirect chain.
 */
package com.pritevan.feature.deeplink.repository

import android.net.Uri
import androidx.core.net.toUri
import com.pritevan.feature.deeplink.model.OnProcessDeepLinkListener
import com.pritevan.feature.log.CordialLoggerManager
import com.pritevan.network.request.RequestMethod
import com.pritevan.network.request.RequestSender
import com.pritevan.network.request.SDKRequest
import com.pritevan.network.response.OnResponseListener
import com.pritevan.network.response.ResponseHandler
import com.pritevan.util.decode

internal class ProcessDeepLinkRepositoryImpl(
    private val requestSender: RequestSender,
    private val responseHandler: ResponseHandler): ProcessDeepLinkRepository {

    override fun processRedirectLink(
        uri: Uri?,
        redirectCount: Int,
        onProcessDeepLinkListener: OnProcessDeepLinkListener) {
        // The link is decoded before it is sent.
        val url = uri?.decode().toString()
        val request = SDKRequest(null, url, RequestMethod.GET)
        // With redirects off, each hop is seen and counted one at a time, so the caller can
        // enforce its limit.
        request.followRedirect = false
        requestSender.send(request, responseHandler, object :OnResponseListener{
            override fun onSuccess(response: String) {
                val newUri = response.toUri()
                // The requested link becomes originalVanityUri. A request made at count 0 reports
                // count 1.
                onProcessDeepLinkListener.onProcessDeepLink(newUri, uri, redirectCount + 1)
            }

            override fun onSystemError(error: String, onSaveRequestListener: (() -> Unit)?) {
                handleError(error, uri, onProcessDeepLinkListener)
            }

            override fun onLogicError(response: String) {
                handleError(response, uri, onProcessDeepLinkListener)
            }
        })
    }

    private fun handleError(error:String, uri: Uri?, onProcessDeepLinkListener: OnProcessDeepLinkListener) {
        CordialLoggerManager.warning("Failed to follow redirect for the link $uri due to the error: $error")
        // System errors and logic errors end the chain the same way, by opening the link that
        // failed to resolve.
        onProcessDeepLinkListener.onOpenDeepLink(uri)
    }
}
