/*
 * What happens after the listener handles a link: nothing, or opening it in a browser.
 */
package com.pritevan.feature.deeplink.model

enum class DeepLinkAction {
    NO_ACTION, OPEN_IN_BROWSER
}
