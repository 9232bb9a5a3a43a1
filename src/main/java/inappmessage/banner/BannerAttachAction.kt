package inappmessage.banner

import android.app.Activity
import android.view.ViewGroup
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerAdapter
import com.pritevan.util.ActivityUtils

/**
 * Action to attach the banner view to the root view of the current activity.
 *
 * Simple action which merely attaches the banner view to the root window view.
 *
 * @param bannerAdapter Banner adapter containing the view and data.
 * @param activity Current activity to get root view from.
 */
internal class BannerAttachAction(
    private val bannerAdapter: InAppMessageBannerAdapter,
    private val activity: Activity
) {
    operator fun invoke() {
        // Nothing is attached when the adapter has no current message.
        val messageData = bannerAdapter.currentMessage ?: return
        val bannerView = bannerAdapter.onCreateView(messageData)
        // The banner goes on the top view of the container's hierarchy. If that view is not a
        // ViewGroup or onCreateView returns null, nothing is added.
        val rootView = activity.run { ActivityUtils.getContainerView(this)?.rootView }
        (rootView as? ViewGroup)?.let { viewGroup ->
            bannerView?.let { bannerView ->
                viewGroup.addView(bannerView)
            }
        }
    }
}
