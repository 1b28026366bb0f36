// Stand-in for ExpandableFabLayout (com.nambimobile.widgets.efab), which no registry serves: stacks the options above the fab, bottom end.
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

class ExpandableFabLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        gravity = Gravity.BOTTOM or Gravity.END
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (0 until childCount).map(::getChildAt).filterIsInstance<ExpandableFab>().forEach(::bringChildToFront)
    }
}
