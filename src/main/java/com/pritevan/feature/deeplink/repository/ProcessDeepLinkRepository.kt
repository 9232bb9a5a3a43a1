/*
 * Resolves one redirect step of a link and reports the result to an OnProcessDeepLinkListener.
 */
package com.pritevan.feature.deeplink.repository

import android.net.Uri
import com.pritevan.feature.deeplink.model.OnProcessDeepLinkListener

internal interface ProcessDeepLinkRepository {
    fun processRedirectLink(
        uri: Uri?,
        redirectCount: Int,
        onProcessDeepLinkListener: OnProcessDeepLinkListener)
}
