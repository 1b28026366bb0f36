/*
 * Shows home category products in a RecyclerView, and passes card taps to the click lambda. Each
 * card has an image, localized text, a price block and a free-delivery badge. The price block
 * depends on the first entry of sizes: an out-of-stock block when its pivot quantity is 0, an old
 * and a reduced price when its discount is above zero, and otherwise a plain price. Currency and
 * language are read from SharedPrefManager when each holder is created. clearList and updateList
 * change the list handed in and notify the RecyclerView.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.graphics.Paint
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.model.ProductHomeCategory
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class HomeCategoryProductAdapter(
    private val list: MutableList<ProductHomeCategory>,
    private val clickListener: (ProductHomeCategory) -> Unit
) :
    RecyclerView.Adapter<HomeCategoryProductAdapter.HomeCategoryProductViewHolder>() {

    class HomeCategoryProductViewHolder(private val view: View) :
        RecyclerView.ViewHolder(view) {
        private val imgProduct: ImageView = view.findViewById(R.id.imgProduct)
        private val tvProductName: TextView = view.findViewById(R.id.tvProductName)
        private val tvDesc: TextView = view.findViewById(R.id.tvDesc)
        private val linearPrice: LinearLayout = view.findViewById(R.id.linearPrice)
        private val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        private val linearOutOfStock: LinearLayout = view.findViewById(R.id.linearOutOfStock)
        private val linearDiscount: LinearLayout = view.findViewById(R.id.linearDiscount)
        private val cardCategory: MaterialCardView = view.findViewById(R.id.cardCategory)
        private val tvNewPrice: TextView = view.findViewById(R.id.tvNewPrice)
        private val tvOldPrice: TextView = view.findViewById(R.id.tvOldPrice)
        private val imgFree = view.findViewById<ImageView>(R.id.imgFree)

        /**
         * Read once per holder, with KWD and ar as defaults, so a later change of preference only
         * appears on holders created after it.
         */
        private val currency =
            SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()
        private val language =
            SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString()
        /**
         * Any language other than ar selects the English fields.
         */
        private val isAr = language == "ar"

        fun bind(product: ProductHomeCategory, clickListener: (ProductHomeCategory) -> Unit) {
            Picasso.get()
                .load(product.adImage)
                .resize(1500, 1500)
                .onlyScaleDown()
                .into(imgProduct)
            tvDesc.text = if (isAr) product.nameAr else product.nameEn
            tvProductName.text = if (isAr) product.descriptionAr else product.descriptionEn
            // Every optional block is hidden first because holders are recycled. Without this, a
            // row could keep the discount or out-of-stock block of the product it showed earlier.
            tvDesc.visibility = GONE
            linearPrice.visibility = GONE
            linearDiscount.visibility = GONE
            linearOutOfStock.visibility = GONE

            // English symbols keep the digits and the '.' decimal point the same whatever the
            // device locale is.
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            symbols.decimalSeparator = '.'
            symbols.groupingSeparator = '.'
            // Gives at most three decimals with no trailing zeros.
            val format = DecimalFormat("#.###", symbols)

            // A null or empty sizes list leaves both price blocks hidden, so the card shows no
            // price.
            if (product.sizes != null) {
                if (product.sizes!!.isNotEmpty()) {
                    // A null quantity counts as in stock. Only an explicit 0 shows the
                    // out-of-stock block, and in that case no price is shown.
                    if (product.sizes!![0].pivot!!.quantity != null && product.sizes!![0].pivot!!.quantity == 0) {
                        linearOutOfStock.visibility = VISIBLE
                    } else {
                        if ((product.sizes!![0].pivot!!.discount ?: 0.0) > 0.0) {
                            linearPrice.visibility = GONE
                            linearDiscount.visibility = VISIBLE
                            val newPrice =
                                format.format(
                                    ((product.sizes!![0].pivot!!.price ?: 0.0) - (product.sizes!![0].pivot!!.discount
                                        ?: 0.0))
                                ).toDouble()
                                    .toString() + ' ' + currency
                            val spannable = SpannableString(newPrice)
                            // The span doubles the text size from the start up to the first letter
                            // of the currency, which covers the number and its space. In "8.25
                            // KWD" it covers indexes 0 to 5.
                            spannable.setSpan(
                                RelativeSizeSpan(2f),
                                0,
                                newPrice.indexOf(currency[0]),
                                0
                            )
                            tvNewPrice.text = spannable
                            // The strike-through flag is ORed in, so any other paint flags already
                            // on the view are kept.
                            tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            // The old price is printed from the raw Double without the formatter,
                            // for example 12.0 KWD.
                            tvOldPrice.text = (product.sizes!![0].pivot!!.price ?: 0.0).toString() + ' ' + currency
                        } else {
                            linearDiscount.visibility = GONE
                            linearPrice.visibility = VISIBLE
                            // The plain price is not rounded. The same span scales the number up
                            // to the currency's first letter.
                            val price =
                                (product.sizes!![0].pivot!!.price ?: 0.0).toString() + ' ' + currency
                            val spannable = SpannableString(price)
                            spannable.setSpan(
                                RelativeSizeSpan(2f),
                                0,
                                price.indexOf(currency[0]),
                                0
                            )
                            tvPrice.text = spannable
                        }
                    }
                } else {
                    linearPrice.visibility = GONE
                    linearDiscount.visibility = GONE
                }
            } else {
                linearPrice.visibility = GONE
                linearDiscount.visibility = GONE
            }
            cardCategory.setOnClickListener {
                clickListener(product)
            }
            // Only isFreeDelivery equal to 1 shows the badge. Null or any other value hides it,
            // which also clears a badge left by the previous product in this holder.
            if (product.isFreeDelivery != null && product.isFreeDelivery == 1) imgFree.visibility =
                VISIBLE else imgFree.visibility = GONE
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeCategoryProductAdapter.HomeCategoryProductViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_product_category, parent, false)
        return HomeCategoryProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
        holder: HomeCategoryProductAdapter.HomeCategoryProductViewHolder,
        position: Int
    ) {
        holder.bind(list[position], clickListener)
    }

    fun clearList() {
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends the items in order and keeps the existing ones. A null list adds nothing.
     */
    fun updateList(newList: List<ProductHomeCategory>?) {
        newList?.forEach { item -> addItem(item) }
    }

    private fun addItem(item: ProductHomeCategory) {
        // Appends at the end and notifies the new last index.
        this.list.add(this.list.size, item)
        notifyItemInserted(this.list.size - 1)
    }

}
