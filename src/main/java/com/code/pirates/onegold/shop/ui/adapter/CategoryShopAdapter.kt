/*
 * Shows shop categories in a RecyclerView. Each row inflates item_category_shop, loads the
 * category image with Picasso, shows the category name and passes card taps to the click lambda
 * given at construction. The adapter changes the list handed to it in place, so clearList and
 * updateList alter that same list and then notify the RecyclerView.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.model.ShopCategory
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso

class CategoryShopAdapter(
    private val list: MutableList<ShopCategory>,
    private val clickListener: (ShopCategory) -> Unit
) :
    RecyclerView.Adapter<CategoryShopAdapter.CategoryShopAdapterViewHolder>() {

    class CategoryShopAdapterViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        private val imgCategory: ImageView = view.findViewById(R.id.imgCategory)
        private val tvCategory: TextView = view.findViewById(R.id.tvCategory)
        private val cardCategory: MaterialCardView = view.findViewById(R.id.cardCategory)

        fun bind(category: ShopCategory, clickListener: (ShopCategory) -> Unit) {
            // Images larger than 1500 by 1500 are resized to those bounds, while onlyScaleDown
            // leaves smaller images at their own size.
            Picasso.get()
                .load(category.imagePath)
                .resize(1500, 1500)
                .onlyScaleDown()
                .into(imgCategory)
            tvCategory.text = category.name
            // The listener is set again on each bind, so a recycled card reports the category it
            // now shows rather than the one it showed before.
            cardCategory.setOnClickListener {
                clickListener(category)
            }
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryShopAdapter.CategoryShopAdapterViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_shop, parent, false)
        return CategoryShopAdapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        holder: CategoryShopAdapter.CategoryShopAdapterViewHolder,
        position: Int
    ) {
        holder.bind(list[position], clickListener)
    }

    fun clearList() {
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends the new items one by one in order and keeps the existing ones. A null list adds
     * nothing, so call clearList first to replace the contents.
     */
    fun updateList(newList: List<ShopCategory>?) {
        newList?.forEach { item -> addItem(item) }
    }

    private fun addItem(item: ShopCategory) {
        // Inserting at index size appends to the end, and the notified position is the new last
        // index: a list of 3 grows to 4 and position 3 is reported.
        this.list.add(this.list.size, item)
        notifyItemInserted(this.list.size - 1)
    }

}
