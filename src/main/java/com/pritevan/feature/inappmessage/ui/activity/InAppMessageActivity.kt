/*
 * Shows an in-app message's HTML in a WebView inside a card, sized from the message's margins and
 * from the page height that its JavaScript reports back. onCreate reads the serialized message
 * from the intent, sets the card width, loads the HTML and registers a JavaScript bridge named
 * "Android"; the bridge routes page actions to onActionClick, onEventWithProperties and
 * openInAppUrlLink. Every user-driven exit goes through dismiss, which sets the dismissed flag,
 * may send a manual-dismiss event, reports the close to InAppMessageProcess and finishes.
 * onDestroy reads that flag to decide whether the message must be shown again.
 */
package com.pritevan.feature.inappmessage.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.pritevan.api.C
import com.pritevan.api.CordialApi
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.cordialsdk.databinding.ActivityInAppMessageBinding
import com.pritevan.feature.inappmessage.InAppMessageProcess
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.util.ActivityUtils
import com.pritevan.util.JsonUtils
import com.pritevan.util.ScreenUtils
import com.pritevan.util.readAssetFile
import com.pritevan.util.runOnMainThread

class InAppMessageActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityInAppMessageBinding
    private val cordialApi = CordialApi()
    private var inAppMessageData: InAppMessageData? = null
    /**
     * Set only by dismiss, so onDestroy can tell a close by the user or the page from a teardown
     * by the system.
     */
    private var dismissed: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInAppMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Zero for both animations turns off the enter transition; onPause does the same for the
        // exit.
        overridePendingTransition(0, 0)

        // read message data from the intent
        val extras = intent?.extras
        if (extras?.containsKey("IN_APP_MESSAGE") == true) {
            // When the key is absent, inAppMessageData stays null, so no HTML, bridge or
            // WebViewClient is set up, though the background, close button and back press can
            // still dismiss the card.
            inAppMessageData = extras.getSerializable("IN_APP_MESSAGE") as InAppMessageData
        }

        InAppMessageActivity.configureWebView(binding)
        binding.wvInAppMessage.settings.loadWithOverviewMode = true
        binding.wvInAppMessage.settings.useWideViewPort = true
        binding.wvInAppMessage.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        binding.cvInAppMessage.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))
        binding.cvInAppMessage.cardElevation = 0f

        // A null message also passes this test, because null is not FULLSCREEN.
        if (inAppMessageData?.type != InAppMessageType.FULLSCREEN){
            ActivityUtils.setStatusBarTransparent(this)
        }

        if (inAppMessageData != null) {
            binding.wvInAppMessage.settings.javaScriptEnabled = true
            if (inAppMessageData?.type != InAppMessageType.FULLSCREEN) {
                val screenWidth: Int = ScreenUtils.getScreenWidth(this)
                // Margins are percentages of the screen width. For example, start 5 and end 5 give
                // 90, so on a 1080 px screen the card is 0.9 × 1080 = 972 px wide and centred.
                val inAppWidth = inAppMessageData?.let { (100 - it.margin.start - it.margin.end) }
                val desiredWebCardRelativeWidth =
                    inAppWidth?.div(100.0)
                val desiredWebCardWidth = (screenWidth * desiredWebCardRelativeWidth!!).toInt()
                val params =
                    (FrameLayout.LayoutParams(desiredWebCardWidth, ViewGroup.LayoutParams.MATCH_PARENT))
                params.apply { this.gravity = Gravity.CENTER }
                binding.cvInAppMessage.layoutParams = params
            }
            val html = inAppMessageData!!.html
            binding.wvInAppMessage.loadDataWithBaseURL(
                null,
                html,
                "text/html; charset=utf-8",
                "UTF-8",
                null
            )

            // Bridge methods are called on a WebView background thread, so getContentHeight posts
            // its layout change with runOnMainThread.
            binding.wvInAppMessage.addJavascriptInterface(object {
                @JavascriptInterface
                @Suppress("unused")
                fun getContentHeight(contentHeight: Double) {

                    // The page reports CSS pixels, and the device density converts them to
                    // physical pixels. For example, 300 at density 2.625 gives 787.5 px.
                    val contentHeightPx = contentHeight * (binding.wvInAppMessage.resources.displayMetrics.density);

                    inAppMessageData?.let{
                        val parentHeight = binding.vgInAppParent.height
                        // Top and bottom margins are percentages of the parent height. For
                        // example, a 2000 px parent with margins of 10 and 10 gives 2000 − 20 ×
                        // 2000 / 100 = 1600 px.
                        val maxHeight = (parentHeight - (it.margin.bottom + it.margin.top) * parentHeight / 100).toDouble()
                        val minHeight = ((parentHeight * C.MINIMUM_IN_APP_HEIGHT_PERCENT) / 100).toDouble()

                        // fullscreen messages take the parent height, others are kept between the min and max height
                        val cardHeight = when {
                            // Fullscreen is checked first, so its card fills the parent whatever
                            // the content height or bounds.
                            inAppMessageData?.type == InAppMessageType.FULLSCREEN -> parentHeight.toDouble()
                            contentHeightPx < minHeight -> minHeight
                            contentHeightPx > maxHeight -> maxHeight
                            else -> contentHeightPx
                        }

                        runOnMainThread {
                            val cardParams = binding.cvInAppMessage.layoutParams
                            cardParams.height = cardHeight.toInt()
                            binding.cvInAppMessage.layoutParams = cardParams
                            if (it.type != InAppMessageType.FULLSCREEN) {
                                // The card stays flat, with the elevation of 0 set in onCreate,
                                // until its height is known; fullscreen cards never get a shadow.
                                binding.setCardViewElevation(binding.cvInAppMessage.maxCardElevation)
                            }
                        }
                    }
                }

                @JavascriptInterface
                @Suppress("unused")
                fun crdlEventWithProperties(eventName: String?, jsonObjectProperties: String) {
                    onEventWithProperties(eventName, jsonObjectProperties)
                }

                @JavascriptInterface
                @Suppress("unused")
                fun actionClick(deepLink: String?, eventName: String?) {
                    onActionClick(deepLink, eventName)
                }

            }, "Android")

            binding.wvInAppMessage.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // The asset script is injected once the page has loaded. The page is then
                    // asked to report its scrollHeight, which calls back into getContentHeight. If
                    // the asset cannot be read, no height is reported and the card keeps its
                    // initial height.
                    val inAppMessage = "InAppMessage.js".readAssetFile(this@InAppMessageActivity)
                    if (inAppMessage != null) {
                        binding.wvInAppMessage.evaluateJavascript(inAppMessage, null)
                        binding.wvInAppMessage.evaluateJavascript("Android.getContentHeight(document.documentElement.scrollHeight);", null)
                    }
                }

                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true stops the WebView from ever navigating. The URL is handed to
                    // openInAppUrlLink, which closes the message and opens it as a deep link. This
                    // overload serves API levels below 24.
                    openInAppUrlLink(url)
                    return true
                }

                // On API 24 and above, this overload receives the request and extracts the same
                // URL string.
                @RequiresApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    val url = request?.url?.toString()
                    openInAppUrlLink(url)
                    return true
                }

            }

        }

        setClickListeners()

        inAppMessageData?.apply {
            // The shown event is sent only when the message data says it has not been shown yet,
            // so a recreated or redisplayed message does not count twice.
            if (this.isInAppMessageShown.not()) {
                cordialApi.sendSystemEventWithProperties(
                    "crdl_in_app_message_shown",
                    this.mcID
                )
            }
        }
    }

    /**
     * Declared as a binding extension inside the activity, so it can only be called within the
     * activity's scope, as the bridge does.
     */
    internal fun ActivityInAppMessageBinding.setCardViewElevation(elevation: Float) {
        cvInAppMessage.cardElevation = elevation
    }

    private fun onBackgroundClick(activity: InAppMessageActivity, view: View?) {
        activity.dismiss(true)
    }

    private fun onCloseClick(activity: InAppMessageActivity, view: View?) {
        activity.dismiss(true)
    }

    private fun setClickListeners() {
        // A tap on the surrounding background counts as a manual dismissal, the same as the close
        // button.
        binding.vgInAppParent.setOnClickListener{v -> onBackgroundClick(this, v)}
        binding.ivCloseInAppMessage.setOnClickListener{v -> onCloseClick(this, v)}

        // The callback is enabled from the start, so back never finishes the activity directly. It
        // always goes through dismiss and sends the manual-dismiss event.
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                   dismiss(true)
                }
            }
        )

    }

    private fun dismiss(sendManualDismiss: Boolean){
        dismissed = true

        if (sendManualDismiss) {
            cordialApi.sendSystemEventWithProperties(
                "crdl_in_app_message_manual_dismiss",
                inAppMessageData?.mcID
            )
        }

        // The close is reported before finish. Whether or not a manual-dismiss event was sent,
        // every dismissal notifies InAppMessageProcess.
        inAppMessageData?.let { InAppMessageProcess.getInstance().onInAppMessageClose(it.mcID) }
        finish()
    }

    fun onActionClick(deepLink: String?, eventName: String?){
        // Only a bridge call with neither a deep link nor an event counts as manual. For example,
        // actionClick(null, null) sends the manual-dismiss event and does nothing else. A call
        // with only a deep link skips that event, sets the mcID and opens the link.
        val isManualDismiss = (deepLink == null) && (eventName == null)
        dismiss(isManualDismiss)

        // dismiss runs first, but finish only schedules the teardown, so the deep link and event
        // below are still sent.
        if (!isManualDismiss) {
            inAppMessageData?.let { cordialApi.setMcID(it.mcID) }
            deepLink?.let { InAppMessageProcess.getInstance().openDeepLink(it) }
            eventName?.let{ cordialApi.sendEvent(it, null) }
        }
    }

    fun onEventWithProperties(eventName: String?, jsonObjectProperties: String){
        // A null event name does nothing, and the message stays open.
        eventName?.let {
            inAppMessageData?.let { cordialApi.setMcID(it.mcID) }
            // The parsed map goes both to the event and to the inputs listener, when one is
            // configured.
            val eventProperties = JsonUtils.getPropertyMapFromJson(jsonObjectProperties)
            cordialApi.sendEvent(it, eventProperties)
            CordialApiConfiguration.instance.inAppMessageInputsListener?.inputsCaptured(it, eventProperties)
            dismiss(false)
        }
    }

    fun openInAppUrlLink(url: String?){
        // Even a null URL closes the message; only opening the link depends on it.
        dismiss(false)
        inAppMessageData?.let { cordialApi.setMcID(it.mcID) }
        url?.let { InAppMessageProcess.getInstance().openDeepLink(it) }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onPause() {
        // Suppresses the exit animation, in the same way as the enter animation suppressed in
        // onCreate.
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun onDestroy() {
        // The activity is being destroyed without a dismissal, for example by the system, so the
        // message is queued to show again. A configuration change recreates the activity itself.
        if (!dismissed && !isChangingConfigurations) {
            InAppMessageProcess.getInstance().redisplayTerminatedInAppMessage()
        }

        super.onDestroy()
    }

    private companion object{
        private var sequence: Int = 0

        /**
         * Consuming long clicks and turning off haptics stops the WebView's default long-press
         * behaviour, such as text selection.
         */
        fun configureWebView(binding: ActivityInAppMessageBinding ) {
            binding.wvInAppMessage.apply {
                setOnLongClickListener { true }
                isLongClickable = false
                isHapticFeedbackEnabled = false
            }
        }

    }
}
