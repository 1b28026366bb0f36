/*
 * Shows favorite categories in a RecyclerView, one row per item of a list that it shares with its
 * owner and changes in place. Each row is inflated from item_category_shop. Its holder loads the
 * image with Picasso, sets the name and forwards card taps to the click callback. To replace the
 * contents, callers must call clearList and then updateList, because updateList only appends.
 */
package com.code.pirates.onegold.favorites.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.code.pirates.onegold.R
import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class FavoritesAdapter (private val list: MutableList<FavoriteCategory>,
                        private val clickListener: (category: FavoriteCategory) -> Unit): RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category_shop, parent, false)
        return FavoritesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Appends the items in order and notifies one insertion per item. A null list changes nothing,
     * and items already shown stay in place.
     */
    fun updateList(newList: List<FavoriteCategory>?) {
        if (newList != null) {
            for (i in newList) {
                addItem(i)
            }
        }
    }

    fun clearList(){
        // Every position becomes invalid at once, so the whole data set is reported as changed
        // rather than listing removals.
        list.clear()
        notifyDataSetChanged()
    }

    private fun addItem(item: FavoriteCategory){
        // Inserting at list.size appends. With 3 items the new one lands at index 3, and list.size
        // - 1 after the add is that same 3.
        list.add(list.size, item)
        notifyItemInserted(list.size - 1)
    }

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        holder.bind(list[position], clickListener)
    }

    class FavoritesViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val imgCategory: ImageView = view.findViewById<RoundedImageView>(R.id.imgCategory)
        private val tvCategory: TextView = view.findViewById(R.id.tvCategory)
        private val cardCategory: MaterialCardView = view.findViewById(R.id.cardCategory)

        fun bind(category: FavoriteCategory, clickListener: (category: FavoriteCategory) -> Unit){
            // A null imagePath throws here. An empty one skips loading and clears the image a
            // recycled row still shows.
            if(category.imagePath!!.isNotEmpty()){
                // The image is resized to 1500 by 1500 only when the source is larger. Smaller
                // images load at their own size.
                Picasso.get().load(category.imagePath).resize(1500, 1500).onlyScaleDown().into(imgCategory)
            }else{
                Picasso.get().cancelRequest(imgCategory)
                imgCategory.setImageDrawable(null)
            }

            tvCategory.text = category.name
            // The listener is set again on every bind, so a recycled card reports the category it
            // shows now.
            cardCategory.setOnClickListener { clickListener(category) }
        }
    }

}
