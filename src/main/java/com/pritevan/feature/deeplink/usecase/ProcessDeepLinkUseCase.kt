/*
 * Handles an incoming deep link in three steps: a web-only check, redirect following that starts
 * at count zero, and finally the open event plus the hand-off to the app's listener.
 */
package com.pritevan.feature.deeplink.usecase

import android.net.Uri
import com.pritevan.feature.deeplink.model.CordialDeepLink

internal interface ProcessDeepLinkUseCase {
    fun checkOnRedirectAndWebOnly(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, redirectCount: Int = 0)
    fun checkOnRedirect(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, redirectCount: Int = 0, originalVanityUri:Uri?=null)
    fun sendEventAndPassDeepLink(cordialDeepLink: CordialDeepLink, fallBackUri: Uri?, originalVanityUri:Uri?=null)
}
