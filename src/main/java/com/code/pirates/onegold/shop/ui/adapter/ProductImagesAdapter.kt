/*
 * Shows product media paths, treating a path as a video when its uppercased text after the last
 * dot is listed in extArr. Video rows show a play icon and, when tapped, open VideoSlider with
 * every video path collected so far. Other rows are loaded as images and call clickListener. The
 * videos list is filled only in addItem, so only paths added through updateList are collected, not
 * any already in the constructor's list; clearList empties both lists together.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.ui.fragment.VideoSlider

class ProductImagesAdapter(
    private val list: MutableList<String>,
    private val clickListener: () -> Unit,
    private val context: Context,
) :
    RecyclerView.Adapter<ProductImagesAdapter.ProductImagesViewHolder>() {
    class ProductImagesViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        private val imgAd: ImageView = view.findViewById(R.id.imgAd)
        private val playIcon: ImageView = view.findViewById(R.id.playIcon)
        fun bind(path: String, context: Context, extArr: List<String>,videos: ArrayList<String>, clickListener: () -> Unit) {
            // With no dot, lastIndexOf gives -1 and the whole path is used as the extension; e.g.
            // "media/clip.mp4" gives "MP4".
            val ext: String = path.substring(path.lastIndexOf(".") + 1)
            val extension = ext.uppercase()
            Log.d("ggggg","gggggggg $extension")
            if (extArr.contains(extension)) {
                playIcon.visibility = View.VISIBLE
                Glide.with(context).load(path).into(imgAd)
                imgAd.setOnClickListener {
                    // The slider receives the shared list of all videos, not only this row's path.
                    context.startActivity(Intent(context, VideoSlider::class.java).apply {
                        putStringArrayListExtra("videos", videos)
                    })
                }
            } else {
                playIcon.visibility = View.GONE
                // Glide scales the image to a 1500x1500 target rather than its own original size.
                Glide.with(context).load(path)
                    .override(1500, 1500)
                    .into(imgAd)
                imgAd.setOnClickListener { clickListener() }
            }
        }

    }
    /**
     * Entries must be uppercase, because both checks uppercase the extension before the lookup.
     */
    var extArr: List<String> = listOf(
        "3GP",
        "WEBM",
        "MPG",
        "MP2",
        "MPEG",
        "MPE",
        "MPV",
        "OGG",
        "MP4",
        "M4P",
        "M4V",
        "AVI",
        "WMV",
        "MOV",
        "QT",
        "FLV",
        "SWF",
        "AVCHD"
    )
    var videos = arrayListOf<String>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductImagesViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_image_product, parent, false)
        return ProductImagesViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ProductImagesViewHolder, position: Int) =
        holder.bind(list[position], context, extArr, videos, clickListener)

    @SuppressLint("NotifyDataSetChanged")
    fun clearList() {
        list.clear()
        videos.clear()
        notifyDataSetChanged()
    }

    fun updateList(newList: List<String>?) {
        newList?.let { list2 -> list2.forEach { addItem(it) } }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addItem(item: String) {
        list.add(item)
        // The same extension rule as bind, so a path counted here is also shown with a play icon.
        val ext: String = item.substring(item.lastIndexOf(".") + 1)
        val extension = ext.uppercase()
        if (extArr.contains(extension)) {
            videos.add(item)
        }
        // The item is already in the list, so list.size - 1 is its index.
        notifyItemInserted(list.size - 1)
    }

}
