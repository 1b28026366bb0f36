/*
 * Shows products as cards, each with an image, two text fields, a free-delivery badge and a price
 * area driven only by the first entry of the product's sizes. The adapter holds the mutable list
 * passed to its constructor: updateList appends items one at a time with per-item insert
 * notifications, and clearList empties it and refreshes everything. Each bind first hides every
 * optional price section, then shows at most one of out-of-stock, discounted price or plain price.
 * Tapping a card hands the bound product to the constructor's click listener.
 */
package com.code.pirates.onegold.shop.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.shop.model.ProductCategory
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@SuppressLint("NotifyDataSetChanged")
class ProductCategoryAdapter(
    private val list: MutableList<ProductCategory>,
    private val clickListener: (product: ProductCategory) -> Unit,
) :
    RecyclerView.Adapter<ProductCategoryAdapter.ProductCategoryViewHolder>() {
    class ProductCategoryViewHolder(private val view: View) :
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
        private val imgFree: ImageView = view.findViewById(R.id.imgFree)
        /**
         * Read once when the holder is built, with "KWD" passed to SharedPrefManager.read as the
         * second argument; a holder keeps this value for its whole life, so a later preference
         * change only reaches newly created holders.
         */
        private val currency = "${SharedPrefManager.read("PREF_APP_CURRENCY", "KWD")}"
        fun bind(
            product: ProductCategory,
            clickListener: (product: ProductCategory) -> Unit,
        ) {
            // Formats to at most three fraction digits with no trailing zeros, using '.' as the
            // decimal separator whatever the device locale.
            val symbols = DecimalFormatSymbols(Locale.ENGLISH)
            symbols.decimalSeparator = '.'
            symbols.groupingSeparator = '.'
            val decimalFormat = DecimalFormat("#.###", symbols)
            // With onlyScaleDown, only images larger than 1500x1500 are resized to that target;
            // smaller ones keep their size.
            Picasso.get().load(product.adImage)
                .resize(1500, 1500)
                .onlyScaleDown()
                .into(imgProduct)
            tvDesc.text = product.name
            tvProductName.text = product.description
            // Reset first because holders are recycled: without this, a row could keep the price
            // or stock section shown for a previously bound product.
            tvDesc.visibility = View.GONE
            linearPrice.visibility = View.GONE
            linearDiscount.visibility = View.GONE
            linearOutOfStock.visibility = View.GONE
            // When sizes is null nothing below runs, so all three price sections stay hidden.
            product.sizes?.let {
                if (it.isNotEmpty()) {
                    // Only a quantity of exactly 0 counts as out of stock; any other value,
                    // negative included, goes on to show a price.
                    if (it[0].quantity == 0) {
                        linearOutOfStock.visibility = View.VISIBLE
                    } else {
                        // A null discount counts as 0, so the product shows the plain price.
                        if ((product.sizes!![0].discount ?: 0.0) > 0) {
                            linearPrice.visibility = View.GONE
                            linearDiscount.visibility = View.VISIBLE
                            // Price minus discount, rounded through decimalFormat and parsed back
                            // to Double; e.g. price 12.5 and discount 2.25 give "10.25", then
                            // 10.25. A whole result such as 10.0 prints as "10.0" once it is put
                            // into the text below.
                            val newPrice =
                                decimalFormat.format(
                                    (product.sizes?.get(
                                        0
                                    )?.price ?: 0.0) - (product.sizes?.get(0)?.discount
                                        ?: 0.0)
                                ).toDouble()
                            val text = "$newPrice $currency"
                            val ss1 = SpannableString(text)
                            // The span runs from the start up to the first character of the
                            // currency, enlarging the number and the space; e.g. "10.25 KWD" gives
                            // an end index of 6.
                            ss1.setSpan(
                                RelativeSizeSpan(2f),
                                0,
                                text.indexOf(currency[0]),
                                0
                            ) // set size
                            tvNewPrice.setText(ss1)

                            // The flag is OR-ed into the existing flags and never cleared; this
                            // view is only visible in the discount branch.
                            tvOldPrice.paintFlags = tvOldPrice.paintFlags or
                                    Paint.STRIKE_THRU_TEXT_FLAG
                            // The old price is shown as the raw Double, not through decimalFormat;
                            // e.g. 12.5 gives "12.5 KWD".
                            val oldPrice = product.sizes?.get(0)?.price ?: 0.0
                            val text2 = "$oldPrice $currency"
                            val ss2 = SpannableString(text2)
                            ss2.setSpan(
                                RelativeSizeSpan(2f),
                                0,
                                text2.indexOf(currency[0]),
                                0
                            ) // set size
                            tvOldPrice.setText(ss2)
                        } else {
                            linearDiscount.visibility = View.GONE
                            linearPrice.visibility = View.VISIBLE
                            // Also uses the Double's default string form, so 10 prints as "10.0
                            // KWD".
                            val text = "${(product.sizes?.get(0)?.price ?: 0.0)} $currency"
                            val ss1 = SpannableString(text)
                            ss1.setSpan(
                                RelativeSizeSpan(2f),
                                0,
                                text.indexOf(currency[0]),
                                0
                            ) // set size
                            tvPrice.setText(ss1)
                        }
                    }
                } else {
                    // An empty sizes list leaves every price section hidden.
                    linearPrice.visibility = View.GONE
                    linearDiscount.visibility = View.GONE
                }
            }

            // The listener is set again on every bind so a recycled card reports the product it
            // currently shows.
            cardCategory.setOnClickListener { clickListener(product) }
            // Only the value 1 shows the badge; any other value hides it.
            if (product.isFreeDelivery == 1) imgFree.visibility = View.VISIBLE else imgFree.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductCategoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_product_category, parent, false)
        return ProductCategoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ProductCategoryViewHolder, position: Int) =
        holder.bind(list[position], clickListener)

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored; items are appended in their given order, each with its own insert
     * notification.
     */
    fun updateList(newList: List<ProductCategory>?) {
        newList?.let { list1 -> list1.forEach { addItem(it) } }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addItem(item: ProductCategory) {
        // Inserting at list.size appends, so the new item's index is list.size - 1 once it has
        // been added.
        list.add(list.size, item)
        notifyItemInserted(list.size - 1)
    }
}
