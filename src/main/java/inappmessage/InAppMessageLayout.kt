package inappmessage

import android.view.Gravity
import android.widget.FrameLayout

import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.ui.activity.InAppMessageActivity
import com.pritevan.util.ScreenUtils

internal fun inAppMessageLayout(activity: InAppMessageActivity, data: InAppMessageData, cardHeight: Double) {
    // The parent's height is 0 until it has been laid out, so this must run after layout.
    activity.binding.apply {
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        // Get the height of the frame layout.
        val screenHeight: Int = vgInAppParent.height

        // Needs to use card margins to get padding as TOP and BOTTOM are always a centered value.
        // Only horizontal padding is needed to be taken into account.
        val margin = data.margin

        // Calculates the left and right margins in pixels based on the screen width and percentages specified in
        // the data object.
        val mLeft = margin.start * screenWidth / 100
        // Margins are percentages of the screen width. For example, start 10 and width 1080 give
        // 10 * 1080 / 100 = 108 px.
        val mRight = margin.end * screenWidth / 100

        // Calculates the top margin in pixels based on the screen height and card height.
        val mTop = ((screenHeight - cardHeight) / 2).toInt()

        // Creates a new LayoutParams object with MATCH_PARENT width and height for the cvInAppMessage CardView.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        // The same top and bottom margin keeps the card vertically centered. For example, height
        // 1920 and cardHeight 600 give 660 each.
        params.setMargins(mLeft, mTop, mRight, mTop)

        // Sets the layout parameters for the cvInAppMessage CardView using the params object.
        cvInAppMessage.layoutParams = params

        // Sets the layout parameters of the web view of the in-app message view.
        // Creates a new LayoutParams object with MATCH_PARENT width and height for the wvInAppMessage WebView.
        val paramsWebView = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        wvInAppMessage.layoutParams = paramsWebView
        // The scale uses the width left after the side margins, e.g. 1080 - 108 - 108 = 864.
        wvInAppMessage.setInitialScale(ScreenUtils.getInitialScaleByWidth(activity, screenWidth - mLeft - mRight))

        // Calls setCardViewElevation of the activity with this binding.
        with(activity) { setCardViewElevation(8f) }
    }
}
