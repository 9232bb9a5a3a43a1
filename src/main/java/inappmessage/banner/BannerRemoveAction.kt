package inappmessage.banner

import android.view.ViewGroup
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView
import com.pritevan.feature.log.CordialLoggerManager

/**
 * Action to remove the banner view from the root window view.
 *
 * @param bannerView The in-app banner view WebView and binding reference.
 */
internal class BannerRemoveAction(
    private val bannerView: InAppMessageBannerView
) {
    /**
     * Does nothing if the banner root is already detached. A NullPointerException during removal
     * is logged and not rethrown.
     */
    operator fun invoke() {
        try {
            (bannerView.binding.root.parent as? ViewGroup)?.removeView(bannerView.binding.root)
        } catch (e: NullPointerException) {
            CordialLoggerManager.error("Cannot remove banner view due to NullPointerException")
        }
    }
}
