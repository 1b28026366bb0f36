package com.code.pirates.onegold.goldsjewelery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.code.pirates.onegold.R
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

/**
 * Keeps the caller's mutable list itself rather than a copy, so updateList and clearList change
 * that same list in place.
 */
class CategoryJewelryAdapter(
        private val list: MutableList<CategoryItem>,
        private val clickListener: (CategoryItem) -> Unit
) :
    RecyclerView.Adapter<CategoryJewelryAdapter.CategoryViewHolder>() {

    /**
     * create to inflate and return the ViewHolder, you need to inflate the layout xml from our item (element)
     * @param parent
     * @param viewType
     * @return VH
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val root =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_jewelry, parent, false)
        return CategoryViewHolder(root)
    }

    /**
     * Notifies only the appended slot, so existing rows are not rebound. For example, a list of 3
     * gains the new item at position 3.
     */
    private fun addItem(item: CategoryItem) {
        list.add(item)
        notifyItemInserted(list.size - 1)
    }

    /**
     * add list data
     * @param newList List<CategoryItem>?
     */
    fun updateList(newList: List<CategoryItem>?) {
        // A null list adds nothing. New items are appended after the existing ones and never
        // replace them.
        if (newList != null) {
            val iterator = newList.iterator()
            while (iterator.hasNext()) {
                addItem(iterator.next())
            }
        }
    }

    /**
     * clear list of data
     */
    fun clearList() {
        list.clear()
        // A full refresh is used because every position is removed at once.
        notifyDataSetChanged()
    }
    /**
     * return the size of our data list
     * @return Int
     */
    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * set data to the view
     * @param holder VH
     * @param position Int
     */
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(list[position], clickListener)
    }

    /**
     * view holder class
     */
    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val cardCategory: MaterialCardView = view.findViewById(R.id.cardCategory)
        private val imgCategory: ImageView = view.findViewById<RoundedImageView>(R.id.imgCategory)
        private val tvName: TextView = view.findViewById(R.id.tvName)

        /**
         * function that set data to view item (element)
         * @param categoryItem CategoryItem
         * @param clickListener Function1<CategoryItem, Unit>
         */
        fun bind(categoryItem: CategoryItem, clickListener: (CategoryItem) -> Unit) {

            // onlyScaleDown shrinks images larger than 1500x1500 to fit and leaves smaller ones at
            // their own size.
            Picasso.get().load(categoryItem.imagePath).resize(1500, 1500).onlyScaleDown().into(imgCategory)
            tvName.text = categoryItem.name

            // The listener is set again on every bind, so a recycled card reports the item it now
            // shows.
            cardCategory.setOnClickListener {
                clickListener(categoryItem)
            }
        }
    }
}
