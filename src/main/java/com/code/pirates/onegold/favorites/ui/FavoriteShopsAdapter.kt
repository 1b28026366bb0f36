/*
 * RecyclerView adapter that shows shops in the product category item layout, hiding the
 * product-only fields and showing the shop name. It works directly on the mutable list it is
 * given. updateList appends entries one at a time with an insert notification for each, and
 * clearList empties the list with a full refresh. Each card click passes its shop to the supplied
 * listener.
 */
package com.code.pirates.onegold.favorites.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.model.ShopCategory
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

class FavoriteShopsAdapter(
    private val shopList: MutableList<ShopCategory>,
    private val clickListener: (shop: ShopCategory) -> Unit
) :
    RecyclerView.Adapter<FavoriteShopsAdapter.ViewHolder>() {

    /*************************************************************************************************
    ====================================== RecyclerView Functions ===========================================
    ***************************************************************************************************/

    /**
     * Add a new shop at the end of the list.
     */
    private fun addItem(shop: ShopCategory) {
        // Inserting at the current size appends. With 4 shops, the new one lands at index 4 and
        // only that row is notified.
        val position = shopList.size
        shopList.add(position, shop)
        notifyItemInserted(position)
    }



    /**
     * Clear all the list.
     */
    fun clearList() {
        shopList.clear()
        // A full refresh is used because every row is removed and no range notification is sent.
        notifyDataSetChanged()
    }

    /**
     * Append the items of the new list.
     */
    fun updateList(newList: List<ShopCategory>?) {
        // A null list does nothing. Existing items are kept, so callers must call clearList first
        // to replace the content.
        newList?.forEach { shop ->
            addItem(shop)
        }
    }

    /**
     * Create view holder item with the data.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
      /**
       * Looked up as a RoundedImageView but held as an ImageView, because Picasso only needs an
       * ImageView target.
       */
      private  val imgProduct: ImageView = itemView.findViewById<RoundedImageView>(R.id.imgProduct)
         private  val tvProductName: TextView = itemView.findViewById<TextView>(R.id.tvProductName)
         private  val tvDesc: TextView = itemView.findViewById<TextView>(R.id.tvDesc)
         private  val linearDiscount: LinearLayout = itemView.findViewById<LinearLayout>(R.id.linearDiscount)
         private  val cardCategory: MaterialCardView = itemView.findViewById<MaterialCardView>(R.id.cardCategory)
        private  val linearShopName: LinearLayout = itemView.findViewById<LinearLayout>(R.id.linearShopName)
        private  val tvShopName: TextView = itemView.findViewById<TextView>(R.id.tvShopName)

        fun bind(shop:ShopCategory, clickListener: (shop: ShopCategory) -> Unit) {
            // Picasso resizes images larger than 1500 by 1500 down to that size. onlyScaleDown
            // leaves smaller images at their own size.
            Picasso.get().load(shop.imagePath).resize(1500,1500).onlyScaleDown().into(imgProduct)
            // The shared product layout is adapted for shops by hiding the product name,
            // description and discount rows and showing the shop name row. This runs on every
            // bind, so recycled views stay consistent.
            tvProductName.visibility = View.GONE
            tvShopName.text = shop.name
                tvDesc.visibility = View.GONE
                linearDiscount.visibility = View.GONE
                linearShopName.visibility = View.VISIBLE
            cardCategory.setOnClickListener { clickListener(shop)  }
        }

    }

    /*************************************************************************************************
    ====================================== Default functions  ===========================================
    ***************************************************************************************************/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shopList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(shopList[position],clickListener)
    }
}
