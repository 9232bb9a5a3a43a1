package app.deeplink

import android.net.Uri
import com.pritevan.feature.deeplink.model.CordialDeepLink
import com.pritevan.feature.deeplink.model.DeepLinkAction
import com.pritevan.feature.deeplink.usecase.ProcessDeepLinkUseCaseImpl

internal class DeepLinkActionHandler(
    private val useCase: ProcessDeepLinkUseCaseImpl,
    private val vanityUri: Uri?,
    private val deepLink: CordialDeepLink,
    private val fallBackUri: Uri?,
) : (DeepLinkAction) -> Unit {

    override fun invoke(action: DeepLinkAction) {
        // Only OPEN_IN_BROWSER does any work; every other action is
        // ignored on purpose.
        when (action) {
            // This passes the vanity uri, the deep link's own uri and the fallback uri, in that
            // order.
            DeepLinkAction.OPEN_IN_BROWSER -> useCase.restoreMessageAttributionAndOpenInBrowser(
                vanityUri,
                deepLink.uri,
                fallBackUri
            )

            else -> {}
        }
    }

}
