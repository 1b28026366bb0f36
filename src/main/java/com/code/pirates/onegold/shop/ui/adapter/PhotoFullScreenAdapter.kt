/*
 * Shows a list of image paths full screen, one ImageView per item, loaded by Glide with the
 * parent's context. onCreateViewHolder stores that context, and onBindViewHolder hands it to the
 * holder. The list given at construction is changed in place by clearList and updateList, which
 * then notify the RecyclerView.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.code.pirates.onegold.R

class PhotoFullScreenAdapter(
    private val list: MutableList<String>,
) :
    RecyclerView.Adapter<PhotoFullScreenAdapter.ViewHolder>() {
    /**
     * Set in onCreateViewHolder. Reading it before any holder exists would throw, but RecyclerView
     * creates a holder before it binds one.
     */
    private lateinit var context: Context

    class ViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        private val image: ImageView = view.findViewById(R.id.image)
        fun bind(context: Context, path: String) {
            Glide
                .with(context)
                .load(path)
                .into(image)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The context is overwritten on every holder creation with the same parent's context.
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_product_full_screen, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, list[position])
    }

    fun clearList() {
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends each path in order to the current list. A null list adds nothing.
     */
    fun updateList(newList: List<String>?) {
        newList?.forEach { item -> addItem(item) }
    }

    private fun addItem(item: String) {
        // Appends to the end, so the notified position is the new last index.
        this.list.add(item)
        notifyItemInserted(this.list.size - 1)
    }

}
