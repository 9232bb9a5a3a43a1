/*
 * Implements the ViewDragHelper callback that lets a banner card be dragged vertically inside
 * BannerDismissLayout and then either snapped back or flung off screen. Capturing a card records
 * where it started and, the first time only, its resting top. Each position change updates
 * dragFraction and redraws the layout. Release decides on dismissal from fling speed and
 * dragFraction, then settles the card. When the drag goes idle, a dismissed card is reported and
 * removed, and the capture slot is freed.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.view.View
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

internal class BannerDragCallback(private val layout: BannerDismissLayout) :
    ViewDragHelper.Callback() {

    /**
     * -1 means the resting top is not known yet; it is set from the first captured child and then
     * kept, so every later drag snaps back to that same position.
     */
    private var settleTop: Int = -1
    private var startTop = 0
    private var startLeft = 0
    private var capturedView: View? = null
    var dragFraction: Float = 0f
    private var dismissRequested = false

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        // Only one view can be captured at a time; the slot is cleared again in
        // onViewDragStateChanged once the drag reaches STATE_IDLE.
        return capturedView == null
    }

    /**
     * A vertical range lets the drag helper take a swipe that starts on the card's web view.
     */
    override fun getViewVerticalDragRange(child: View): Int = layout.height

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        return child.left
    }

    /**
     * For an up banner the card moves freely upward but cannot go below settleTop; for a down
     * banner it is the reverse. Example: settleTop 40, startTop 40, dismissDistance 100, top 90
     * gives min(90, 140) = 90, which is above 40, so the card stays at 40.
     */
    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        val settleTop = this.settleTop

        if (layout.placementUp) {
            val endY = min(top.toFloat(), startTop + layout.dismissDistance).roundToInt()

            if (endY <= settleTop) {
                return endY
            }
        } else {
            val endY = max(top.toFloat(), startTop - layout.dismissDistance).roundToInt()

            if (endY >= settleTop) {
                return endY
            }
        }
        return settleTop
    }

    override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
        // The resting top is taken from the first capture only, so a card grabbed while still
        // settling does not move the resting point.
        if (settleTop == -1) settleTop = capturedChild.top

        capturedView = capturedChild
        startTop = capturedView!!.top
        startLeft = capturedView!!.left
        dismissRequested = false
    }

    override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
        val height = layout.height
        // The fraction is the distance from rest over the layout height: 30 px in a 1000 px layout
        // gives 0.03, the dismissal threshold in onViewReleased. A zero height leaves the previous
        // value.
        val distance = abs(top - this.settleTop)
        if (height > 0) {
            this.dragFraction = distance / height.toFloat()
        }
        layout.invalidate()
    }

    override fun onViewDragStateChanged(state: Int) {
        if (capturedView == null) return

        synchronized(this) {
            // Checked again inside the lock because another call may have cleared capturedView
            // after the unsynchronized check.
            if (capturedView != null) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    if (dismissRequested) {
                        layout.listener?.onDismissed(capturedView)
                        layout.removeView(capturedView)
                    }
                    capturedView = null
                }
            }
        }
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val settleLeft = startLeft
        val yvelAbsolute = abs(yvel)
        // Only a release in the dismiss direction may request a dismissal
        if (if (layout.placementUp) startTop >= releasedChild.top else startTop <= releasedChild.top) {
            // Dismissal needs speed above minFlingVelocity and a fraction of at least 0.03. A
            // release against the dismiss direction leaves the false set in onViewCaptured.
            dismissRequested =
                (yvelAbsolute > layout.minFlingVelocity && dragFraction >= 0.03f)
        }

        if (dismissRequested) {
            // Targets a point one card height beyond the edge: above the top for an up banner,
            // below the layout bottom otherwise.
            val settleTop =
                if (layout.placementUp) (-releasedChild.height) else layout.height + releasedChild.height

            layout.dragHelper?.settleCapturedViewAt(settleLeft, settleTop)
        } else {
            // settleTop here is the field, the resting top recorded at first capture.
            layout.dragHelper?.settleCapturedViewAt(settleLeft, settleTop)
        }

        dragFraction = 0f
        layout.invalidate()
    }
}
