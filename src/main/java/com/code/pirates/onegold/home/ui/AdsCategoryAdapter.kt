/*
 * Shows AdsItem entries in a RecyclerView using the item_ad_jewelry row layout, with each ad image
 * loaded by Picasso into a rounded image view. The adapter edits the caller's MutableList
 * directly. clearList empties it and triggers a full refresh, and updateList appends entries one
 * by one with an insert notification each, so the list and the RecyclerView stay in step. Each tap
 * passes the tapped item to clickAdsListener.
 */
package com.code.pirates.onegold.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.AdsItem
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class AdsCategoryAdapter(private val list: MutableList<AdsItem>, private val clickAdsListener: (ad: AdsItem) -> Unit) : RecyclerView.Adapter<AdsCategoryAdapter.AdsCategoryViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdsCategoryViewHolder {
        return AdsCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_jewelry, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AdsCategoryViewHolder, position: Int) {
        return holder.bind(list[position], clickAdsListener)
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    fun updateList(newList: List<AdsItem>?) {
        // A null list is skipped; new items go after any existing ones.
        newList?.forEach {
            addItem(it)
        }
    }

    private fun addItem(item: AdsItem) {
        list.add(item)
        // The inserted index is the last one after the add, for example 5 when the list grows from
        // 5 to 6 items.
        notifyItemInserted(list.size - 1)
    }

    class AdsCategoryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view is looked up as a RoundedImageView and stored as an ImageView, its superclass.
         */
        private val imgAd: ImageView = view.findViewById<RoundedImageView>(R.id.imgAd)
        fun bind(item: AdsItem, clickAdsListener: (ad: AdsItem) -> Unit) {
            Picasso.get().load(item.adImage).fit().into(imgAd)
            view.setOnClickListener {
                clickAdsListener(item)
            }
        }
    }
}
