/*
 * Gives the three Animation.AnimationListener callbacks empty default bodies, so an implementer
 * overrides only the ones it needs.
 */
package com.pritevan.feature.inappmessage.ui.banner

import android.view.animation.Animation

/**
 * In-App Message Banner Animation listener
 */
internal interface BannerAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(anim: Animation?) {}
    override fun onAnimationRepeat(anim: Animation?) {}
    override fun onAnimationEnd(anim: Animation?) {}
}
