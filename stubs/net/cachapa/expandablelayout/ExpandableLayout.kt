// Stand-in for ExpandableLayout (net.cachapa.expandablelayout), which no registry serves: starts collapsed, toggle() shows/hides it.
package net.cachapa.expandablelayout

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ExpandableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        visibility = GONE
    }

    fun toggle() {
        visibility = if (visibility == VISIBLE) GONE else VISIBLE
    }
}
