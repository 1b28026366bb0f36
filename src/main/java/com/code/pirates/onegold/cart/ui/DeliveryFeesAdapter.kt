/*
 * Lists delivery fees in a RecyclerView, one row per fee showing a label and a price. The adapter
 * edits the mutable list it was given in place and notifies the RecyclerView after each change.
 * updateList appends to that list rather than replacing it. Each row picks its label by whether
 * the fee is above zero, and shows the amount followed by the stored app currency, with the amount
 * drawn at double size.
 */
package com.code.pirates.onegold.cart.ui

import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.model.DeliveryFee
import com.code.pirates.onegold.util.SharedPrefManager

class DeliveryFeesAdapter(
    private val list: MutableList<DeliveryFee>
) : RecyclerView.Adapter<DeliveryFeesAdapter.ViewHolder>() {

    /**
     * Captured from the parent in onCreateViewHolder, which always runs before any bind, so it is
     * set by the time onBindViewHolder reads it.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_delivery_fees, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, list[position], position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends each item with its own insert notification, and a null list changes nothing. Call
     * clearList first to replace the contents.
     */
    fun updateList(newList: List<DeliveryFee>?) {
        newList?.forEach { addItem(it) }
    }

    private fun addItem(item: DeliveryFee) {
        list.add(item)
        notifyItemInserted(list.size - 1)
    }

    fun removeItemAt(position: Int) {
        list.removeAt(position)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvName: TextView = view.findViewById(R.id.tvFeesName)
        private val tvFee: TextView = view.findViewById(R.id.tvFeeValue)

        fun bind(context: Context, deliveryFee: DeliveryFee, position: Int) {
            // The fee is converted to a double, so zero or a negative value gets the free delivery
            // label; for example, 0.000 becomes 0.0 and selects freeDelivery.
            if (deliveryFee.fee!!.toDouble() > 0)
                tvName.text = context.getString(R.string.delivery_fees)
            else
                tvName.text = context.getString(R.string.freeDelivery)

            // The currency code comes from shared preferences, falling back to KWD when none is
            // stored.
            val defaultCurrency = SharedPrefManager.read(
                "PREF_APP_CURRENCY", "KWD"
            ).toString()

            // Enlarge the amount part, up to the first character of the currency
            val price = "${deliveryFee.fee} $defaultCurrency"
            val str = SpannableString(price)
            // Example: fee 1.500 with KWD gives "1.500 KWD". indexOf('K') is 6, so characters 0 to
            // 5, the amount and the space, are drawn at twice the size.
            str.setSpan(RelativeSizeSpan(2f), 0, price.indexOf(defaultCurrency[0]), 0)

            tvFee.text = str
        }
    }
}
