/*
 * Wraps the banner card in a FrameLayout whose touch handling is given to a ViewDragHelper built
 * with BannerDragCallback. Touches go through onInterceptTouchEvent first, then onTouchEvent.
 * onTouchEvent passes them on only while the card is under the finger or a drag is already
 * running. computeScroll keeps a released card moving frame by frame.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Root of the banner: lets the card be swiped away, up for a top banner and down for a bottom
 * one, and reports the swipe through [Listener.onDismissed]. The layout spans the whole content
 * area, so touches that miss the card are left to the app underneath.
 */
internal class BannerDismissLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onDismissed(view: View?)
    }

    /**
     * Created with this layout as its parent, so it drags the layout's direct children.
     */
    var dragHelper: ViewDragHelper? = ViewDragHelper.create(this, BannerDragCallback(this))

    /**
     * How far the card may be pulled against the dismiss direction, in pixels.
     */
    val dismissDistance: Float = DISMISS_DISTANCE_DP * resources.displayMetrics.density

    /**
     * The device's scaled minimum fling speed, in pixels per second.
     */
    val minFlingVelocity: Float = ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()

    /**
     * True for a banner at the top, which is swiped up; false for one at the bottom.
     */
    var placementUp: Boolean = false
        private set

    private var dismissListener: Listener? = null

    val listener: Listener?
        get() = dismissListener

    fun setPlacement(placementUp: Boolean) {
        this.placementUp = placementUp
    }

    fun setListener(listener: Listener?) {
        dismissListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With no helper, touches are never intercepted and go to the children.
        return dragHelper?.shouldInterceptTouchEvent(ev) ?: false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val helper = dragHelper ?: return false
        // findTopChildUnder returns the topmost child at the touch point, or null.
        val card = helper.findTopChildUnder(event.x.toInt(), event.y.toInt())
        // Not consumed, so the touch reaches the views under the banner.
        if (helper.viewDragState == ViewDragHelper.STATE_IDLE && (card == null || card.visibility != View.VISIBLE)) {
            return false
        }
        helper.processTouchEvent(event)
        // Consumed so the helper receives the rest of the gesture.
        return true
    }

    override fun computeScroll() {
        // Keeps the card moving after release until it settles; the dismissal is reported then.
        if (dragHelper?.continueSettling(true) == true) {
            // Another frame is requested only while the helper reports the settle is still moving.
            postInvalidateOnAnimation()
        }
    }

    private companion object {
        /**
         * In dp; at density 2.0 this gives a dismissDistance of 48 px.
         */
        const val DISMISS_DISTANCE_DP = 24
    }
}
