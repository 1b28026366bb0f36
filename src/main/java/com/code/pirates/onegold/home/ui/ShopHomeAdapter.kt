/*
 * Shows shop items in a RecyclerView, binding each to a card with its logo, loaded by Picasso, and
 * its name. Tapping a card passes that ShopItem to the callback given at construction. The adapter
 * keeps the caller's mutable list itself, so clearList and addList change it in place and then
 * notify the RecyclerView: one full refresh on clear, one insertion per appended item.
 */
package com.code.pirates.onegold.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.ShopItem
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

/**
 * Changes made to list outside clearList and addList do not notify the RecyclerView.
 */
class ShopHomeAdapter (private val list: MutableList<ShopItem>,
                       private val clickListener: (ShopItem) -> Unit) : RecyclerView.Adapter<ShopHomeAdapter.ShopHomeViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHomeViewHolder {
        return ShopHomeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_shop_home, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ShopHomeViewHolder, position: Int) {
        val item = list[position]
        holder.bind(item, clickListener)
    }

    /**
     * View lookups run once per holder, so bind only sets data; each cast throws if item_shop_home
     * lacks that id.
     */
    class ShopHomeViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val imgShop = view.findViewById(R.id.imgShop) as RoundedImageView
        private val tvShopName = view.findViewById(R.id.tvShopName) as TextView
        private val cardShop = view.findViewById(R.id.cardShop) as MaterialCardView
        fun bind(shopItem: ShopItem, clickListener: (ShopItem) -> Unit) {
            // Logos larger than 1500x1500 are scaled down to fit, keeping their aspect ratio;
            // onlyScaleDown leaves an 800x600 logo at its own size.
            Picasso.get()
                .load(shopItem.logoImage)
                .resize(1500, 1500)
                .centerInside()
                .onlyScaleDown()
                .into(imgShop)
            tvShopName.text = shopItem.name

            // Each bind replaces the previous listener, so a recycled card reports the shop it
            // currently shows.
            cardShop.setOnClickListener {
                clickListener(shopItem)
            }
        }
    }

    /**
     * Clear previous item list and notify data set changes.
     */
    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }


    /**
     * Append items to the list and notify each insertion.
     */
    fun addList(newList: List<ShopItem>?) {
        // A null list adds nothing. Items are appended at the end: with 3 items held, adding 2
        // inserts at positions 3 and 4, each notified separately.
        newList?.forEach {
            addItem(it)
        }
    }
    private fun addItem(item: ShopItem) {
        val position = list.size
        list.add(position, item)
        notifyItemInserted(position)
    }
}
