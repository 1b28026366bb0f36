// Stand-in for FabOption (com.nambimobile.widgets.efab), which no registry serves: hidden until its ExpandableFab opens it.
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton

class FabOption(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {

    init {
        visibility = GONE
    }
}
