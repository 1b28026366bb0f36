/*
 * A full-size, opaque cover showing the no-connection text. BaseFragment stacks it over the
 * screen, and a tap on it hands control back through onRetry.
 */
package com.code.pirates.onegold.baselayer

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.code.pirates.onegold.R

/**
 * Covers its parent with the no-connection message; a tap on it calls onRetry.
 */
class NoConnectionErrorView(context: Context, private val onRetry: () -> Unit) : FrameLayout(context) {

    init {
        val background = TypedValue()
        // Resolves the theme's window background so the cover hides the content under it; data is
        // the colour when the attribute resolves to one.
        context.theme.resolveAttribute(android.R.attr.colorBackground, background, true)
        setBackgroundColor(background.data)
        addView(TextView(context).apply {
            setText(R.string.no_connection_header)
            gravity = Gravity.CENTER
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The listener is on the whole frame, so a tap anywhere retries.
        setOnClickListener { onRetry() }
    }
}
