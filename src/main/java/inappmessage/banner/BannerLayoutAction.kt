/*
 * Sizes and places an in-app banner card inside its parent, using margin percentages from the
 * message data. It then fits the web view to the card, sets the web view's initial zoom from the
 * width left over, and sets the card's elevation. Vertical margins are scaled by the parent's
 * height and horizontal ones by the screen width.
 */
package inappmessage.banner

import android.view.ViewGroup
import android.widget.FrameLayout
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView
import com.pritevan.util.ScreenUtils

internal class BannerLayoutAction(
    private val bannerView: InAppMessageBannerView,
    private val offsetPercent: Int
) {
    operator fun invoke() {
        val binding = bannerView.binding
        val messageData = bannerView.messageData

        val screenWidth = ScreenUtils.getScreenWidth(bannerView.context)
        val activityHeight = binding.vgInAppParent.height
        // For BANNER_UP with offsetPercent 20 and a top margin of 5, top is 5 and bottom is
        // 100-20-5=75, which leaves a card 20% tall. BANNER_BOTTOM mirrors this from the bottom
        // margin.
        val top = if (messageData.type == InAppMessageType.BANNER_UP) messageData.margin.top else 100 - offsetPercent - messageData.margin.bottom
        val bottom = if (messageData.type == InAppMessageType.BANNER_BOTTOM) messageData.margin.bottom else 100 - offsetPercent - messageData.margin.top
        // Percentages become pixels by integer division, so fractions are truncated. A parent
        // height of 0 before layout gives zero vertical margins.
        val topPx = (top * activityHeight) / 100
        val startPx = (messageData.margin.start * screenWidth) / 100
        val bottomPx = (bottom * activityHeight) / 100
        val endPx = (messageData.margin.end * screenWidth) / 100


        // Set card view layout params
        val cardViewLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            setMargins(startPx, topPx, endPx, bottomPx)
        }
        binding.cvInAppMessage.layoutParams = cardViewLayoutParams
        binding.cvInAppMessage.visibility = android.view.View.VISIBLE

        // Set web view layout params
        val webViewLayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.wvInAppMessage.layoutParams = webViewLayoutParams

        // Set initial scale (percent) based on width
        val actualWidth = screenWidth - startPx - endPx
        binding.wvInAppMessage.apply {
            setInitialScale(ScreenUtils.getInitialScaleByWidth(bannerView.context, actualWidth))
        }

        bannerView.setCardViewElevation(binding, 8f)
    }
}
