/*
 * Builds the banner in-app message: it inflates the card layout, sets the dismiss layout's
 * direction and swipe hook, plays a slide-in animation, then configures the WebView and loads the
 * message HTML. Page script calls through the "Android" bridge and link navigations become
 * listener callbacks (mcID, custom events, close) and deep links, after which the banner closes.
 * When the page finishes loading, an asset script is run and the content height it reports is
 * clamped to a percentage and applied through BannerLayoutAction. onCreateView must run first,
 * because it sets the lateinit binding every other method uses. Removal goes through
 * runOnMainThread.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.pritevan.api.C
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.R
import com.pritevan.cordialsdk.databinding.ViewInAppMessageBannerBinding
import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.util.JsonUtils
import com.pritevan.util.ScreenUtils
import com.pritevan.util.readAssetFile
import com.pritevan.util.runOnMainThread

import inappmessage.banner.BannerLayoutAction
import inappmessage.banner.BannerRemoveAction

import kotlin.math.min
import kotlin.math.roundToInt

@SuppressLint("ViewConstructor")
internal class InAppMessageBannerView(
    context: Context,
    internal val messageData: InAppMessageData,
    private val listener: OnInAppBannerViewListener,
) : FrameLayout(context) {

    /**
     * Assigned in onCreateView; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ViewInAppMessageBannerBinding

    interface OnInAppBannerViewListener {

        fun onCustomEvent(eventName: String, properties: Map<String, PropertyValue>?)

        fun onSetMcID(mcID: String)

        /**
         * isAutoClose defaults to false, and closeInAppMessage always passes false.
         */
        fun onInAppBannerClose(isDismiss: Boolean, isAutoClose: Boolean = false)
    }

    fun onCreateView(): View {
        binding = ViewInAppMessageBannerBinding.inflate(LayoutInflater.from(context), this, false)

        // true for BANNER_UP, which makes BannerDragCallback allow upward drags and dismiss above
        // the top edge.
        binding.vgInAppParent.setPlacement(messageData.type == InAppMessageType.BANNER_UP)
        binding.vgInAppParent.setListener(object : BannerDismissLayout.Listener {
            override fun onDismissed(view: View?) {
                // A swipe dismissal uses the default isDismiss = true.
                closeInAppMessage()
            }
        })

        // slide-in animation
        val animId =
            if (messageData.type == InAppMessageType.BANNER_UP)
                R.anim.slide_in_up
            else
                R.anim.slide_in_down
        AnimationUtils.loadAnimation(context, animId)
            .also { binding.root.startAnimation(it) }

        setupWebView(binding)
        setupCardCustomMargin()


        // update html content
        binding.wvInAppMessage.loadDataWithBaseURL(
            /* baseUrl = */ null,
            /* data = */ messageData.html,
            /* mimeType = */ "text/html; charset=utf-8",
            /* encoding = */ "UTF-8",
            /* historyUrl = */ null
        )
        // Page scripts call these as Android.actionClick and similar. The WebView runs them on its
        // own background thread, which is why taps, events, layout and removal go through
        // runOnMainThread.
        binding.wvInAppMessage.addJavascriptInterface(object : Any() {
            @JavascriptInterface
            fun actionClick(deepLink: String?, eventName: String?) {
                runOnMainThread { onActionClick(deepLink, eventName) }
            }

            @JavascriptInterface
            fun crdlEventWithProperties(
                eventName: String?,
                jsonObjectProperties: String,
            ) {
                runOnMainThread { onEventWithProperties(eventName, jsonObjectProperties) }
            }

            @JavascriptInterface
            fun getContentHeight(contentHeight: Double) {
                // Scales the CSS pixel height to device pixels: 120 at density 2.0 gives 240.
                val scale = binding.wvInAppMessage.resources.displayMetrics.density
                setInAppSize(contentHeight * scale)
            }
        }, "Android")

        binding.wvInAppMessage.setWebViewClient(object : WebViewClient() {
            // Old signature
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning true keeps the WebView from navigating; the URL is passed on as a deep
                // link and the banner closes.
                openInAppUrlLink(url)
                return true
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?) : Boolean {
                val url = request?.url?.toString()
                openInAppUrlLink(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                "InAppMessage.js".readAssetFile(context)?.let { js ->
                    binding.wvInAppMessage.evaluateJavascript(js, null)
                    binding.wvInAppMessage.evaluateJavascript("Android.getContentHeight(document.documentElement.scrollHeight);", null)
                }
            }
        })
        return binding.root
    }

    fun setInAppSize(contentHeightPx: Double) {
        // Content height as a percent of the parent height: 240 px in a 1200 px parent gives 20.
        val wvHeightPercentage =
            (contentHeightPx * 100 / binding.vgInAppParent.height).roundToInt()


        // The smaller vertical margin is doubled: margins of 10 and 15 give 100 - 20 = 80 percent
        // at most.
        val maxHeightPercentage = 100 - (min(messageData.margin.top, messageData.margin.bottom) * 2)
        val inAppHeightPercent = when {
            // The minimum is checked first, so it wins when it is larger than maxHeightPercentage.
            wvHeightPercentage < C.MINIMUM_IN_APP_HEIGHT_PERCENT -> C.MINIMUM_IN_APP_HEIGHT_PERCENT
            wvHeightPercentage > maxHeightPercentage -> maxHeightPercentage
            else -> wvHeightPercentage
        }

        setMargins(inAppHeightPercent)
    }

    private fun setMargins(inAppHeightPercent: Int) {
        runOnMainThread(BannerLayoutAction(this, inAppHeightPercent)::invoke)
    }

    fun onActionClick(deepLink: String?, eventName: String?) {

        // Both null means a plain close. It is reported as a dismissal, with no mcID and no event.
        val isOnlyDismissAction = deepLink == null && eventName == null
        if (!isOnlyDismissAction) {
            // The mcID is passed to the listener before the deep link and event are handled.
            listener.onSetMcID(messageData.mcID)

            deepLink?.let {
                InAppMessageProcess.getInstance().openDeepLink(it)
            }

            eventName?.let {
                listener.onCustomEvent(eventName, null)
            }
        }
        closeInAppMessage(isOnlyDismissAction)
    }

    fun onEventWithProperties(eventName: String?, jsonObjectProperties: String) {
        // A null eventName does nothing, and the banner stays open.
        eventName?.let {
            listener.onSetMcID(messageData.mcID)

            val properties = JsonUtils.getPropertyMapFromJson(jsonObjectProperties)
            listener.onCustomEvent(eventName, properties)

            // The optional global inputs listener gets the same event name and parsed properties.
            CordialApiConfiguration.instance.inAppMessageInputsListener?.inputsCaptured(eventName, properties)

            closeInAppMessage(false)
        }
    }

    fun openInAppUrlLink(url: String?) {
        // Unlike onActionClick, the banner closes before the mcID is reported and the link is
        // opened.
        closeInAppMessage(false)

        listener.onSetMcID(messageData.mcID)

        url?.let {
            InAppMessageProcess.getInstance().openDeepLink(it)
        }
    }

    /**
     * The default true makes a call with no argument, such as the swipe dismissal, count as a
     * dismissal.
     */
    fun closeInAppMessage(isDismiss: Boolean = true) {
        listener.onInAppBannerClose(isDismiss, false)
        removeBannerView()
    }

    /**
     * Does not notify the listener; the view is removed only when the slide-out animation ends.
     */
    fun hideBannerWithAnimation() {
        val animId = if (messageData.type == InAppMessageType.BANNER_UP)
            R.anim.slide_out_up
        else
            R.anim.slide_out_down

        val anim = AnimationUtils.loadAnimation(context, animId)
        anim.setAnimationListener(object : BannerAnimationListener {

            override fun onAnimationEnd(animation: Animation?) = removeBannerView()
        })
        binding.root.startAnimation(anim)
    }

    fun removeBannerView() {
        runOnMainThread(BannerRemoveAction(this)::invoke)
    }

    internal fun setCardViewElevation(binding: ViewInAppMessageBannerBinding, elevation: Float) {
        binding.cvInAppMessage.cardElevation = elevation
    }

    private fun setupCardCustomMargin() {
        val margin = messageData.margin
        // Card width is the screen width minus the start and end margin percents: 1080 px with 5
        // and 5 gives 972 px.
        val width = ScreenUtils.getScreenWidth(context).times((100 - margin.start - margin.end) / 100.0).toInt()
        val params = LayoutParams(width, LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        binding.cvInAppMessage.layoutParams = params
    }

    private fun setupWebView(binding: ViewInAppMessageBannerBinding) {
        disableWebViewScrolling(binding)
        disableWebViewLongClick(binding)
        setScaleAndZoomOptions(binding)
        setLoadingSettings(binding)
        setTransparentBackground(binding)
        binding.cvInAppMessage.cardElevation = 0f

        // JavaScript is needed for the Android bridge and for the asset script run in
        // onPageFinished.
        binding.wvInAppMessage.settings.javaScriptEnabled = true
    }

    private fun setScaleAndZoomOptions(binding: ViewInAppMessageBannerBinding) {
        binding.wvInAppMessage.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
        }
    }

    private fun setLoadingSettings(binding: ViewInAppMessageBannerBinding) {
        binding.wvInAppMessage.settings.apply {
            // Uses cached resources whenever they exist, even expired ones, and only otherwise
            // goes to the network.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }
    }

    private fun setTransparentBackground(binding: ViewInAppMessageBannerBinding) {
        binding.cvInAppMessage.setCardBackgroundColor(
            ContextCompat.getColor(
                context,
                android.R.color.transparent,
            ),
        )
    }

    private companion object {

        // Disable scrolling on webview
        private fun disableWebViewScrolling(binding: ViewInAppMessageBannerBinding) {
            binding.wvInAppMessage.apply {
                // Consuming ACTION_MOVE keeps drags from reaching the WebView, so it cannot
                // scroll; down and up still pass through, so taps work.
                setOnTouchListener { view: View, motionEvent: MotionEvent ->
                    motionEvent.action == MotionEvent.ACTION_MOVE
                }
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
            }
        }

        // Disable long click on webview
        private fun disableWebViewLongClick(binding: ViewInAppMessageBannerBinding) {
            binding.wvInAppMessage.apply {
                // Consuming the long press keeps the WebView from starting text selection.
                setOnLongClickListener {
                    true
                }
                isLongClickable = false
                isHapticFeedbackEnabled = false
            }
        }
    }
}
