/*
 * The app implements this to open a deep link, and may report a DeepLinkAction back through
 * onComplete.
 */
package com.pritevan.feature.deeplink.model

import android.content.Context
import android.net.Uri

interface CordialDeepLinkOpenListener {
    fun appOpenViaDeepLink(
        context: Context?,
        cordialDeepLink: CordialDeepLink,
        fallBackUri: Uri?,
        onComplete: ((DeepLinkAction) -> Unit)? = null
    )
}
