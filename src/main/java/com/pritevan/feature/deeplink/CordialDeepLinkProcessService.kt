/*
 * Thin entry point to deep-link processing. Each method passes its arguments unchanged to the
 * ProcessDeepLinkUseCase taken from the configuration's injection when the service is built.
 * Defaults let callers pass just the link, with no fallback URI and a redirect count of zero.
 */
package com.pritevan.feature.deeplink

import android.net.Uri
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.deeplink.usecase.ProcessDeepLinkUseCase

internal class CordialDeepLinkProcessService {

    /**
     * Resolved when the service is constructed, so CordialApiConfiguration must be initialized
     * first.
     */
    private val processDeepLinkUseCase: ProcessDeepLinkUseCase =
        CordialApiConfiguration.instance.injection.processDeepLinkInjection().processDeepLinkUseCase

    /**
     * DeepLinkHandlerActivity calls this variant with only the link, so both defaults apply there.
     */
    fun checkOnRedirectAndWebOnly(
        cordialDeepLink: CordialDeepLink,
        fallBackUri: Uri? = null,
        redirectCount: Int = 0
    ) {
        // Named arguments keep fallBackUri and redirectCount matched to the use case's parameters.
        processDeepLinkUseCase.checkOnRedirectAndWebOnly(
            cordialDeepLink = cordialDeepLink,
            fallBackUri = fallBackUri,
            redirectCount = redirectCount
        )
    }

    fun checkOnRedirect(
        cordialDeepLink: CordialDeepLink,
        fallBackUri: Uri? = null,
        redirectCount: Int = 0
    ) {
        processDeepLinkUseCase.checkOnRedirect(
            cordialDeepLink = cordialDeepLink,
            fallBackUri = fallBackUri,
            redirectCount = redirectCount
        )
    }

    /**
     * Unlike the two check methods, this one takes no redirect count.
     */
    fun sendEventAndPassDeepLink(cordialDeepLink: CordialDeepLink, fallBackUri: Uri? = null) {
        processDeepLinkUseCase.sendEventAndPassDeepLink(
            cordialDeepLink = cordialDeepLink,
            fallBackUri = fallBackUri
        )
    }

}
