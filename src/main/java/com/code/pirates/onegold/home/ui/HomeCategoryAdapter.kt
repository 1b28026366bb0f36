/*
 * Renders HomeCategory entries in a RecyclerView with the item_home_category layout. Each row
 * shows an image loaded by Picasso and a name chosen by the language saved in SharedPrefManager.
 * The caller's MutableList is the adapter's data and is changed in place. clearList empties it
 * with a full refresh, and addList appends entries one at a time with insert notifications. A tap
 * on the row's linHomeCategory layout passes that category to clickListener.
 */
package com.code.pirates.onegold.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.home.model.HomeCategory
import com.code.pirates.onegold.util.SharedPrefManager
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class HomeCategoryAdapter(
        private val list: MutableList<HomeCategory>,
        private val clickListener: (category: HomeCategory) -> Unit) : RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeCategoryViewHolder {
        return HomeCategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_category, parent , false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: HomeCategoryViewHolder, position: Int) {
        holder.bind(list[position], clickListener)
    }

    fun clearList(){
        list.clear()
        notifyDataSetChanged()
    }

    fun addList(newList: List<HomeCategory>?){
        // A null list adds nothing; the current entries stay and new ones follow them.
        newList?.forEach {
            addItem(it)
        }
    }

    private fun addItem(item:HomeCategory){
        // Inserting at index list.size puts the item at the end, so size - 1 on the next line is
        // its position.
        list.add(list.size,item)
        notifyItemInserted(list.size - 1)
    }

    class HomeCategoryViewHolder(private val view: View): RecyclerView.ViewHolder(view){
        private val img: ImageView = view.findViewById<RoundedImageView>(R.id.imgHomeCategory)
        private val tvName: TextView = view.findViewById(R.id.tvHomeCategoryName)
        private val llHomeCategory: LinearLayout = view.findViewById(R.id.linHomeCategory)
        fun bind(homeCategory: HomeCategory, clickListener: (category: HomeCategory) -> Unit){
            // With onlyScaleDown, only images larger than 600 by 600 are scaled down to that size,
            // and smaller ones load at their own size.
            Picasso.get()
                    .load(homeCategory.image)
                    .resize(600, 600)
                    .onlyScaleDown()
                    .into(img)
            // The language is read on every bind and defaults to ar when nothing is saved. Only
            // the exact value ar selects name_ar, and any other value selects name_en.
            tvName.text = if (SharedPrefManager.read("PREF_USER_LANGUAGE","ar").toString() == "ar")
                homeCategory.name_ar
            else
                homeCategory.name_en
            // The listener is set on linHomeCategory rather than on the row's root view, so only
            // taps inside that layout reach clickListener.
            llHomeCategory.setOnClickListener {
                clickListener(homeCategory)
            }
        }
    }
}
