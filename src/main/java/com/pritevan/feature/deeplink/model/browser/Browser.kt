/*
 * Opens a given URI; the shown implementation launches a browser activity.
 */
package com.pritevan.feature.deeplink.model.browser

import android.net.Uri

interface Browser {
    fun openLink(uri: Uri)
}
