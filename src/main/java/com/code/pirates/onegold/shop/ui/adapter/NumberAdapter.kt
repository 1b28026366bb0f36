package com.code.pirates.onegold.shop.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * The numbers beside the ruler: one row per value, as tall as a ruler row, so each number sits
 * by its centimetre mark.
 */
class NumberAdapter(private val context: Context, private val dataSource: List<Int>) : BaseAdapter() {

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
        val rowView = convertView as TextView? ?: TextView(context)
        val height = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10.1f, context.resources.displayMetrics)).toInt()
        rowView.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        rowView.text = "${getItem(position)}"
        return rowView
    }
}
