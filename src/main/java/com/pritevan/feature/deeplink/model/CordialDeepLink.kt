/*
 * Pairs a nullable deep link URI with an optional vanity URI.
 */
package com.pritevan.feature.deeplink.model

import android.net.Uri

class CordialDeepLink(val uri: Uri?, val vanityUri: Uri? = null)
