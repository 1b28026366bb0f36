/*
 * Feeds AdsItem entries into a RecyclerView, inflating item_ad_home for each row and loading the
 * ad image with Picasso. The backing list is the caller's own MutableList and is changed in place.
 * clearList empties it and refreshes everything, while updateList appends items one at a time,
 * each followed by an insert notification, so replacing the contents takes clearList followed by
 * updateList.
 */
package com.code.pirates.onegold.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.AdsItem
import com.squareup.picasso.Picasso

class AdsAdapter(private val list: MutableList<AdsItem>, private val clickAdsListener: (ad: AdsItem) -> Unit) : RecyclerView.Adapter<AdsAdapter.AdsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdsViewHolder {
        return AdsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_home, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: AdsViewHolder, position: Int) {
        // The listener goes to the holder with the item, so a tap reports the item that was bound,
        // not a position read again later.
        return holder.bind(list[position], clickAdsListener)
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    fun updateList(newList: List<AdsItem>?) {
        // A null list adds nothing, and existing rows are kept.
        newList?.forEach {
            addItem(it)
        }

    }

    private fun addItem(item: AdsItem) {
        list.add(item)
        // After the add, the new item sits at size - 1, so adding to a list of 3 notifies position
        // 3.
        notifyItemInserted(list.size - 1)
    }

    class AdsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val imgAd: ImageView = view.findViewById(R.id.imgAd)
        fun bind(item: AdsItem, clickAdsListener: (ad: AdsItem) -> Unit) {
            // fit() waits until imgAd is laid out and then scales the image to its measured
            // bounds.
            Picasso.get().load(item.adImage).fit().into(imgAd)
            view.setOnClickListener {
                clickAdsListener(item)
            }
        }
    }
}
