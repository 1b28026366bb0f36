/*
 * Shows product categories as special-offer cards in a RecyclerView. The adapter changes the list
 * it was given in place: updateList appends items one at a time, and clearList empties the list.
 * Each ViewHolder looks up its views once. On each bind it hides every optional section, then
 * shows the out-of-stock, discounted-price or plain-price section based on the first entry in
 * sizes. Prices carry the currency text with the number part drawn at double size, and a tap on
 * the card passes the product to the click listener.
 */
package com.code.pirates.onegold.specialoffers.ui

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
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
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * The list is changed in place by this adapter, so any other holder of the same list reference
 * sees the added and cleared items.
 */
class SpecialOffersAdapter(
    private val list: MutableList<ProductCategory>,
    private val clickListener: (ProductCategory) -> Unit
) :
    RecyclerView.Adapter<SpecialOffersAdapter.ViewHolder>() {

    /**
     * Removes every item and redraws the whole list, because the removed positions are not
     * reported one by one.
     */
    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_special_offers, parent,
                false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position], clickListener)
    }

    override fun getItemCount() = list.size

    /**
     * Appends after the existing items rather than replacing them, and a null list adds nothing;
     * for example, 3 items plus 2 new ones are reported as insertions at positions 3 and 4.
     */
    fun updateList(newList: MutableList<ProductCategory>?) {
        newList?.forEach { item ->
            addItem(item)
        }
    }

    private fun addItem(item: ProductCategory) {
        // Inserting at index list.size appends at the end, so after the add the new item sits at
        // list.size - 1, which is the position reported.
        list.add(list.size, item)
        notifyItemInserted(list.size - 1)
    }

    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val imgProduct = view.findViewById<RoundedImageView>(R.id.imgProduct)

        private val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
        private val tvName = view.findViewById<TextView>(R.id.tvName)

        private val linearPrice = view.findViewById<LinearLayout>(R.id.linearPrice)
        private val tvPrice = view.findViewById<TextView>(R.id.tvPrice)

        private val linearOutOfStock = view.findViewById<LinearLayout>(R.id.linearOutOfStock)

        private val linearDiscount = view.findViewById<LinearLayout>(R.id.linearDiscount)
        private val cardCategory = view.findViewById<MaterialCardView>(R.id.cardCategory)
        private val tvNewPrice = view.findViewById<TextView>(R.id.tvNewPrice)
        private val tvOldPrice = view.findViewById<TextView>(R.id.tvOldPrice)
        private val imgFree = view.findViewById<ImageView>(R.id.imgFree)


        /**
         * Read once when the holder is created, so holders that already exist keep the currency
         * that was in effect then.
         */
        private val currency =
            SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()

        fun bind(product: ProductCategory, clickListener: (ProductCategory) -> Unit) {

            Picasso.get()
                .load(product.adImage)
                .resize(1500, 1500)
                .onlyScaleDown()
                .into(imgProduct)

            tvName.text = product.description
            tvDescription.text = product.name
            // Holders are recycled, so every optional section is hidden first; without this a card
            // could keep sections left from the item it showed before.
            tvDescription.visibility = View.GONE
            linearPrice.visibility = View.GONE
            linearDiscount.visibility = View.GONE
            linearOutOfStock.visibility = View.GONE
            val dfs = DecimalFormatSymbols(Locale.ENGLISH)
            dfs.decimalSeparator = '.'
            dfs.groupingSeparator = '.'
            // Keeps at most three decimals and drops trailing zeros, e.g. 8.2500 becomes 8.25.
            val df = DecimalFormat("#.###", dfs)


            // Only the first size decides what is shown, and with no sizes neither price section
            // appears.
            if (product.sizes != null) {
                if (product.sizes!!.isNotEmpty()) {
                    // A quantity of zero shows only the out-of-stock section and no price.
                    if (product.sizes!![0].quantity == 0) {
                        linearOutOfStock.visibility = View.VISIBLE
                    } else {

                        val firstDiscount = product.sizes?.get(0)?.discount ?: 0.0
                        if (firstDiscount > 0) {
                            linearPrice.visibility = View.GONE
                            linearDiscount.visibility = View.VISIBLE

                            // Discounted price: original price minus discount
                            val newPrice: String =
                                (df.format(
                                    (product.sizes?.get(0)?.price ?: 0.0)
                                            - (product.sizes?.get(0)?.discount ?: 0.0)
                                ).toDouble()).toString() + " " +
                                        currency

                            // Example: a price of 10.5 and a discount of 2.25 give "8.25 KWD"; the
                            // span runs from 0 to the first currency character at index 5, so
                            // "8.25 " is drawn at double size.
                            val spannableString =
                                SpannableString(newPrice)
                            spannableString.setSpan(
                                RelativeSizeSpan(2.0f),
                                0,
                                newPrice.indexOf(currency[0]),
                                0
                            );

                            tvNewPrice.text = spannableString

                            // The flag is combined with or, so the view's other paint flags are
                            // kept.
                            tvOldPrice.paintFlags = tvOldPrice.paintFlags or STRIKE_THRU_TEXT_FLAG
                            val old: String =
                                (product.sizes?.get(0)?.price ?: 0.0).toString() + " " + currency

                            tvOldPrice.text = old


                        } else {
                            linearDiscount.visibility = View.GONE
                            linearPrice.visibility = View.VISIBLE


                            // This price does not go through df, so it uses Double's own text
                            // form, such as 10.0.
                            val price =
                                ((product.sizes?.get(0)?.price ?: 0.0).toString()) + " " +
                                        currency

                            val spannableString =
                                SpannableString(price)
                            spannableString.setSpan(
                                RelativeSizeSpan(2.0f),
                                0,
                                price.indexOf(currency[0]),
                                0
                            );

                            tvPrice.text = spannableString

                        }

                    }
                } else {
                    linearPrice.visibility = View.GONE
                    linearDiscount.visibility = View.GONE
                }

            } else {
                linearPrice.visibility = View.GONE
                linearDiscount.visibility = View.GONE
            }

            // Set again on every bind so the listener passes the product shown now, not one from
            // an earlier binding.
            cardCategory.setOnClickListener {
                clickListener(product)
            }

            // Only the value 1 shows the free-delivery icon; any other value hides it.
            if (product.isFreeDelivery == 1) {
                imgFree.visibility = View.VISIBLE
            } else {
                imgFree.visibility = View.GONE
            }


        }
    }
}
