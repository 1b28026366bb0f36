/*
 * Supplies rows for a ListView, one per element of the given list, each inflated from the ruler
 * item layout. Its dash container is set to about 10.1 physical millimetres tall, so stacked rows
 * form a ruler at real scale. The list's values never reach the views; only its size matters.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import com.code.pirates.onegold.R

class RulerAdapter(private val context: Context, private val dataSource: List<Int>) : BaseAdapter() {

    private val inflater: LayoutInflater = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get view for row item
        val rowView = inflater.inflate(R.layout.item_ruler, parent, false)
        val linearDash = rowView.findViewById<LinearLayout>(R.id.linearDash)
        val params = linearDash.layoutParams
        // COMPLEX_UNIT_MM converts using the display's reported dpi, so the height follows
        // physical millimetres rather than density-independent pixels; the result is truncated to
        // whole pixels.
        params.height = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10.1f, context.resources.displayMetrics)).toInt()
        linearDash.layoutParams = params
        return rowView
    }
}
