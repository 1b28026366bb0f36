/*
 * Binds GoldPricesItem entries to item_goldprice rows in a RecyclerView, showing each item's name
 * and value. The adapter edits the list it was given in place, so the caller's reference sees
 * every change. Each mutator sends the notify call that matches its change.
 */
package com.code.pirates.onegold.goldprices.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.GoldPricesItem

class GoldPricesAdapter(private val list: MutableList<GoldPricesItem>) :
    RecyclerView.Adapter<GoldPricesAdapter.ViewHolder>() {
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind, so it is set by the
     * time onBindViewHolder reads it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_goldprice, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, and ignores null; with 3 items, adding 2 sends inserts at 3
     * and then at 4.
     */
    fun updateList(newList: List<GoldPricesItem>?) {
        if (newList != null) {
            for (item in newList) {
                addItem(item)
            }
        }
    }

    private fun addItem(item: GoldPricesItem) {
        list.add(item)
        // The index of the item just appended.
        notifyItemInserted(list.size - 1)
    }

    /**
     * The position must be from 0 to size minus 1, or removeAt throws IndexOutOfBoundsException.
     */
    fun removeItemAt(position: Int) {
        list.removeAt(position)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvName: TextView = view.findViewById(R.id.tvGoldPriceName)
        private val tvValue: TextView = view.findViewById(R.id.tvGoldPriceValue)
        fun bind(context: Context, goldPricesItem: GoldPricesItem, position: Int) {
            tvName.text = goldPricesItem.name
            tvValue.text = goldPricesItem.value
        }
    }

}
