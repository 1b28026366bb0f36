package com.code.pirates.onegold.util

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(family: String,private val type: Typeface) : TypefaceSpan(family){

    /**
     * Drawing and measuring apply the same typeface so measured widths match drawn text.
     */
    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, type)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, type)
    }

    private fun applyCustomTypeFace(paint: Paint, tf: Typeface) {
        val oldStyle: Int
        // A paint with no typeface set holds null, which counts as the normal style.
        val old: Typeface? = paint.typeface
        oldStyle = old?.style ?: 0
        // Styles the old typeface had that the new one lacks are faked
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (fake and Typeface.ITALIC != 0) {
            // A negative skew slants glyphs to imitate italic.
            paint.textSkewX = -0.25f
        }
        paint.typeface = tf
    }

}
