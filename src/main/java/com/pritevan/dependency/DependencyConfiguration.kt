/*
 * Holds, in one process-wide instance, the providers that build the request sender and the browser
 * handler.
 */
package com.pritevan.dependency

import app.factory.BrowserHandlerFactory
import app.factory.SDKRequestSenderFactory
import com.pritevan.feature.deeplink.model.browser.Browser
import com.pritevan.network.request.RequestSender

/**
 * The seams to the outside world: how requests are sent and how links are opened in a browser.
 */
internal class DependencyConfiguration private constructor() {
    /**
     * A provider, not a stored object. Each injection invokes it during its own construction, so
     * swapping it affects only injections built afterwards.
     */
    var requestSender: () -> RequestSender = SDKRequestSenderFactory.instance
    var browser: () -> Browser = BrowserHandlerFactory.instance

    companion object {
        @JvmField
        val instance = DependencyConfiguration()

        @JvmStatic
        fun getInstance() = instance
    }
}
