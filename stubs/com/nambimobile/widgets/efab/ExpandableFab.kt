// Stand-in for ExpandableFab (com.nambimobile.widgets.efab), which no registry serves: a click shows/hides the FabOptions beside it.
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ExpandableFab(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {

    init {
        setOnClickListener {
            val parent = parent as ViewGroup
            for (i in 0 until parent.childCount) (parent.getChildAt(i) as? FabOption)?.let {
                it.visibility = if (it.visibility == VISIBLE) GONE else VISIBLE
            }
        }
    }
}
