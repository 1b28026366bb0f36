/*
 * Lists gold prices in a RecyclerView, one item_gold_price row per GoldPricesItem, showing its
 * name and value. The adapter changes the caller's MutableList in place. clearList empties it and
 * refreshes fully, updateList appends with a per-item insert notification, and addList does the
 * same appends but then also refreshes the whole list.
 */
package com.code.pirates.onegold.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.GoldPricesItem

class GoldBarAdapter(private val data: MutableList<GoldPricesItem>) : RecyclerView.Adapter<GoldBarAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gold_price, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun clearList() {
        data.clear()
        notifyDataSetChanged()
    }

    fun addList(newList: List<GoldPricesItem>?) {
        newList?.forEach {
            addItem(it)
        }
        // This full refresh runs even when newList is null, after any per-item inserts, and
        // rebinds every row.
        notifyDataSetChanged()
    }

    fun updateList(newList: List<GoldPricesItem>?) {
        newList?.forEach {
            addItem(it)
        }
    }

    private fun addItem(item: GoldPricesItem) {
        data.add(item)
        // The index is data.size - 1 after the add, which is the slot just filled.
        notifyItemInserted(data.size - 1)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvGoldPrice: TextView = itemView.findViewById(R.id.tvGoldPrice)
        /**
         * Each row reads as name, a colon and value, so a name of 21 with value 180 shows 21 :
         * 180.
         */
        fun bind(item: GoldPricesItem) {
            tvGoldPrice.text = "${
                item.name
            } : ${item.value}"
        }

    }
}
