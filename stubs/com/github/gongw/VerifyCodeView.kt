// Stand-in for VerifyCodeView (com.github.gongw), which no registry serves: a digit field of vcTextCount boxes.
package com.github.gongw

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class VerifyCodeView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    val vcTextCount = 6

    val vcText: String get() = text?.toString().orEmpty()

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(vcTextCount))
    }
}
