/*
 * Receives either the next redirect hop with its count, or a final link to open.
 */
package com.pritevan.feature.deeplink.model

import android.net.Uri

interface OnProcessDeepLinkListener {
    fun onProcessDeepLink(uri: Uri?, originalVanityUri: Uri?, redirectCount: Int)

    fun onOpenDeepLink(uri: Uri?)
}
