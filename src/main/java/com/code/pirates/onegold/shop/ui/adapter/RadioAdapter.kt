/*
 * Shows sizes as radio buttons where at most one row is checked, tracked by previousIndex. During
 * the first pass over the rows, a row is checked when its id matches selectedSize. That pass ends
 * at the first match or when the last row is bound; after that, every bind checks only the row at
 * previousIndex. A click refreshes the old row, checks the tapped one, records it and reports its
 * size to clickListener.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.model.Size
import com.google.android.material.radiobutton.MaterialRadioButton

class RadioAdapter(
    private val list: MutableList<Size>,
    private val clickListener: (size: Size) -> Unit,
    private val selectedSize: Size?,
) :
    RecyclerView.Adapter<RadioAdapter.RadioViewHolder>() {
    class RadioViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        val radio: MaterialRadioButton = view.findViewById(R.id.btnRadio)
    }

    /**
     * -1 means no row is checked yet, and updateView then has nothing to refresh.
     */
    private var previousIndex = -1
    private var isFirstTime = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_radio_button, parent, false)
        return RadioViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        holder.radio.text = list[position].size.toString()
        // The preselected size is only checked during the first pass over the list
        if (isFirstTime) {
            holder.radio.isChecked = selectedSize != null && selectedSize.id == list[position].id
            // Stays true while rows do not match, so the search goes on; the first match ends the
            // pass and records its position.
            isFirstTime = !holder.radio.isChecked
            if (!isFirstTime) {
                previousIndex = position
            }
        } else {
            holder.radio.isChecked = position == previousIndex
        }
        // Ends the first pass even when nothing matched, for example when selectedSize is null.
        if (position == list.size - 1) {
            isFirstTime = false;
        }
        // The previously checked row is refreshed first; since the first pass is over, it rebinds
        // checked only if it is still previousIndex. This row is then checked on the view directly.
        holder.radio.setOnClickListener {
            updateView()
            holder.radio.isChecked = true
            previousIndex = position
            clickListener(list[position])
        }
    }

    private fun updateView() {
        // Rebinding the old row unchecks it, since previousIndex is changed to the tapped position
        // before that rebind runs.
        if (previousIndex != -1)
            notifyItemChanged(previousIndex)
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    fun updateList(newList: List<Size>?) {
        // A null list is ignored; each size is appended with its own insert notification.
        newList?.let { list1 -> list1.forEach { addItem(it) } }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addItem(item: Size) {
        list.add(list.size, item)
        notifyItemInserted(list.size - 1)
    }
}
