/*
 * A horizontal scroll view that runs a marquee loop on a Handler when its only child is wider than
 * the view. Each loop pauses, scrolls a few pixels every 30 ms to the far end, fades the child out
 * and back in, then jumps back and repeats. onLayout reads the language preference, sets the start
 * position and starts the loop once. onDetachedFromWindow stops the loop and onAttachedToWindow
 * restarts it. Content that fits is pinned left and never scrolls.
 */
package com.code.pirates.onegold.util

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView

import com.code.pirates.onegold.R

class MarqueeView(context: Context?, attrs: AttributeSet?) :
    HorizontalScrollView(context, attrs) {
    var child: View? = null
    var language = "en"
    var onLayoutExecuted = false
    /**
     * One step of 3 px, negated for "ar" so the view moves from its right end toward 0; at one
     * step per 30 ms tick that is about 100 px per second.
     */
    private val little_scroll = Runnable {
        var step = 3
        if (language == "ar") step = -3
        smoothScrollBy(step, 0)
    }

    private val mHandler = Handler()

    // Waits, scrolls the text to its end, fades it out and back in, then starts over.
    private val runnable: Runnable = object : Runnable {
        // initial_wait records that the 2 s pause before scrolling has passed, wait records that
        // the fade has started, and delay is the next tick interval in ms.
        var initial_wait = 0
        var wait = 0
        var delay = 0L
        override fun run() {
            var scrolling = false
            if (language == "ar") {
                // In "ar" mode the view starts at its right end, so scrolling continues while any
                // offset remains to the left.
                if (scrollX != 0)
                    scrolling = true
            } else {
                // View treats direction 0 as rightward, so this asks whether content remains past
                // the right edge.
                if (canScrollHorizontally(0))
                    scrolling = true
            }
            if (scrolling) {
                if (initial_wait == 0) {
                    initial_wait++
                    delay = 2000
                } else {
                    post(little_scroll)
                    delay = 30
                }
            } else if (wait == 0) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                        getChildAt(0).startAnimation(animation)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                getChildAt(0).startAnimation(animation)
                delay = 2000
                wait++
            } else {
                if (language == "ar") scrollTo(width, 0) else scrollTo(0, 0)
                wait = 0
                initial_wait = 0
                delay = 0
            }
            // Every branch reschedules, so the loop keeps running until onDetachedFromWindow removes
            // the callback.
            mHandler.postDelayed(this, delay)
        }
    }

    init {
        isSmoothScrollingEnabled = true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Read on every layout, defaulting to "ar" when unset; SharedPrefManager.initialize must
        // already have run.
        language = SharedPrefManager.read(SharedPrefManager.PREF_USER_LANGUAGE, "ar").toString()
        // Only the first layout positions the view and posts the runnable, so later layouts never
        // start a second loop.
        if (!onLayoutExecuted) {
            if (language == "ar") scrollTo(width, 0) else scrollTo(0, 0)
            child = getChildAt(0)
            if (!canScroll()) {
                val params = child!!.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.LEFT
                child!!.layoutParams = params
            } else {
                mHandler.postDelayed(runnable, 500)
            }
            onLayoutExecuted = true
        }
    }

    /**
     * Example: a width of 300 with 10 px padding on each side leaves 280, so a 250 px child is
     * pinned left and a 300 px child starts the loop.
     */
    private fun canScroll(): Boolean {
        return child != null &&
                child!!.width > width - paddingRight - paddingLeft
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A view attached again restarts the loop that onDetachedFromWindow stopped; the first
        // attach leaves the start to onLayout.
        if (onLayoutExecuted && canScroll()) mHandler.postDelayed(runnable, 500)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacks(runnable)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
