/*
 * Routes an incoming deep link. An http or https link whose fragment is in the configured web-only
 * set goes straight to a browser. A link that contains a vanity domain is resolved one hop at a
 * time through the repository: each hop re-enters checkOnRedirect with a higher count until no
 * vanity domain matches, the limit is reached, or an error ends the chain. The final link then
 * gets its vanity URI, an open event is sent when the link is non-null, and the configured
 * listener is called. firstCheckOnRedirectUri is set at the start of each chain and read when it
 * ends.
 */
package com.pritevan.feature.deeplink.usecase

import android.net.Uri
import androidx.core.net.toUri
import app.deeplink.DeepLinkActionHandler
import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.api.MessageAttributionManager
import com.pritevan.dependency.DependencyConfiguration
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.deeplink.model.OnProcessDeepLinkListener
import com.pritevan.feature.deeplink.model.browser.Browser
import com.pritevan.feature.deeplink.repository.ProcessDeepLinkRepository
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.feature.sendevent.model.property.PropertyValueUtil
import com.pritevan.util.addNoCookiesQueryParam
import com.pritevan.util.decode

internal class ProcessDeepLinkUseCaseImpl(
    private val processDeepLinkRepository: ProcessDeepLinkRepository,
    private val messageAttributionManager: MessageAttributionManager
) : ProcessDeepLinkUseCase {

    //first checked uri, used as the vanity uri with no cookies once redirects were followed
    var firstCheckOnRedirectUri: Uri? = null

    override fun checkOnRedirectAndWebOnly(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, redirectCount: Int) {
        val uri = cordialDeepLink.uri
        val scheme = try {
            uri?.scheme
        } catch (e: IllegalArgumentException) {
            // If the scheme cannot be read, the web-only check is skipped and the link goes
            // through redirect handling.
            checkOnRedirect(cordialDeepLink, fallBackUri, redirectCount)
            return
        }

        try {
            if (scheme == "https" || scheme == "http") {
                // The fragment is taken from the decoded link, and a link with no fragment is
                // compared as an empty string.
                val fragment = uri!!.decode().toUri().fragment ?: ""
                val deepLinkWebOnlyFragments = CordialApiConfiguration.instance.deepLinkWebOnlyFragments
                // A web-only match opens the original, undecoded link. The return means no
                // redirect is followed, no event is sent and the listener is not called.
                if (deepLinkWebOnlyFragments.contains(fragment)) {
                    //open Browser
                    uri?.let {
                        val browser: Browser = DependencyConfiguration.instance.browser()
                        browser.openLink(uri)
                    }
                    return
                }
            }
        } catch (e: IllegalArgumentException) {
            // a malformed link is handled as a regular deep link below
        }

        // Reached for non-web schemes, fragments that are not in the web-only set, and malformed
        // links.
        checkOnRedirect(cordialDeepLink, fallBackUri, redirectCount)
    }

    override fun checkOnRedirect(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, redirectCount: Int, originalVanityUri: Uri?) {
        val uri  = cordialDeepLink.uri
        // A count of zero marks a new chain, so the link is kept as a fallback vanity URI for
        // later hops.
        if (redirectCount <= 0) {
            firstCheckOnRedirectUri = uri
        }

        val deepLinkVanityDomains = CordialApiConfiguration.instance.vanityDomains
        // Follow at most 3 redirects
        if (deepLinkVanityDomains?.isNotEmpty() == true &&
            redirectCount < C.DEEP_LINK_REDIRECT_LIMIT &&
            "${cordialDeepLink.uri}".findAnyOf(deepLinkVanityDomains) != null
        ) {
            // Redirects are followed through callbacks rather than a loop, and each callback
            // carries the current link's vanityUri forward.
            processDeepLinkRepository.processRedirectLink(cordialDeepLink.uri, redirectCount, object :OnProcessDeepLinkListener{
                override fun onProcessDeepLink(uri: Uri?, originalVanityUri: Uri?, redirectCount: Int) {
                    val cordialDeepLink = CordialDeepLink(
                        uri,
                        vanityUri = cordialDeepLink.vanityUri
                    )
                    // originalVanityUri is the hop that was just requested. For a chain A→B→C, the
                    // second call gets A, the third gets B, and the event hand-off gets B.
                    checkOnRedirect(cordialDeepLink, fallBackUri, redirectCount, originalVanityUri)
                }

                override fun onOpenDeepLink(uri: Uri?) {
                    val newCordialDeepLink = CordialDeepLink(
                        uri,
                        vanityUri = cordialDeepLink.vanityUri
                    )
                    // The repository's error callback has no originalVanityUri, so the value this
                    // call received is used. The uri is the link that failed to resolve.
                    this@ProcessDeepLinkUseCaseImpl.onOpenDeepLink(newCordialDeepLink, fallBackUri, originalVanityUri, redirectCount)
                }
            })
        } else {
            // At count 0 the given vanityUri is kept as is. After any redirect, the explicit
            // vanityUri, or else the chain's first link, gets the no-cookies query parameter.
            val vanityUri = if (redirectCount > 0) {
                (cordialDeepLink.vanityUri ?: firstCheckOnRedirectUri).addNoCookiesQueryParam()
            } else {
                cordialDeepLink.vanityUri
            }
            val cleanCordialDeepLink = CordialDeepLink(
                cordialDeepLink.uri, vanityUri = vanityUri
            )
            sendEventAndPassDeepLink(cleanCordialDeepLink, fallBackUri, originalVanityUri)
        }
    }

    /**
     * Mirrors the final branch of checkOnRedirect for a chain that ended with a request error.
     */
    private fun onOpenDeepLink(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, originalVanityUri: Uri?, redirectCount: Int) {
        val vanityUri = if (redirectCount > 0) {
            (cordialDeepLink.vanityUri ?: firstCheckOnRedirectUri).addNoCookiesQueryParam()
        } else {
            cordialDeepLink.vanityUri
        }
        val cleanCordialDeepLink = CordialDeepLink(
            cordialDeepLink.uri, vanityUri = vanityUri
        )
        sendEventAndPassDeepLink(cleanCordialDeepLink, fallBackUri, originalVanityUri)
    }

    internal fun restoreMessageAttributionAndOpenInBrowser(vanityUri: Uri?, deepLinkUri: Uri?, fallBackUri: Uri?) {
        // Attribution is restored before the browser opens, whatever URI is chosen.
        messageAttributionManager.restorePreviousMessageAttributionData()
        // The first non-null of vanity, deep link or fallback URI is used. If the result is null,
        // nothing opens.
        val browserUri = (vanityUri ?: deepLinkUri ?: fallBackUri).addNoCookiesQueryParam()
        if (browserUri != null) {
            val browser: Browser = DependencyConfiguration.instance.browser()
            browser.openLink(browserUri)
        }
    }

    override fun sendEventAndPassDeepLink(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, originalVanityUri:Uri?) {
        val eventName = "crdl_deep_link_open"
        val deepLink = cordialDeepLink.uri
        // The open event is sent only for a non-null link, but the listener below is called either
        // way.
        if (deepLink != null) {
            val deepLinkUrl = deepLink.toString()
            val map = mapOf(
                "deepLinkUrl" to PropertyValue.StringProperty(deepLinkUrl)
            )
            // deepLinkUrl is merged into the standard system event properties before sending.
            val mergedProperties = PropertyValueUtil.getMergedSystemEventProperties(map)
            //Send event with deepLinkUrl property merged into the system event properties
            CordialApi().sendSystemEvent(eventName, properties = mergedProperties)
        }

        val config = CordialApiConfiguration.instance
        val listener = config.deepLinkListener

        // With no listener configured, the link is not opened here.
        if (listener != null) {
            listener.appOpenViaDeepLink(
                config.context,
                cordialDeepLink,
                fallBackUri,
                onComplete = DeepLinkActionHandler(this, originalVanityUri, cordialDeepLink, fallBackUri)
            )
        }
    }

}
