/*
 * Shows cart line items in a RecyclerView. Users can change quantities within the stock of the
 * chosen size and remove an item after a confirmation dialog. The adapter owns the mutable list
 * and the edit flag, and passes each item, its position and the owner's callbacks to
 * ViewHolder.bind. bind wires the buttons and calls updateView to compute and style the prices.
 * Quantity changes are written back into the CartItemDetails objects held in the list, and then
 * onQtyChangeListner fires so the owner can read the new values.
 */
package com.code.pirates.onegold.cart.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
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
import com.code.pirates.onegold.cart.model.CartItemDetails
import com.code.pirates.onegold.shop.model.Size
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * When isHistoryItem is true, rows price from the stored product.price instead of the size price,
 * and the remove button is hidden.
 */
class CartAdapter(
    private val list: MutableList<CartItemDetails>,
    private val removeItemListener: (cartItemId: Int, position: Int) -> Unit,
    private val emptyListListener: (Boolean) -> Unit,
    private val isHistoryItem: Boolean,
    private val onQtyChangeListner: () -> Unit,
) : RecyclerView.Adapter<CartAdapter.ViewHolder>() {
    /**
     * Cached from the parent in onCreateViewHolder, which runs before any bind, so the lateinit is
     * set by the time bind reads it for strings and dialogs.
     */
    private lateinit var context: Context
    /**
     * Starts false, so the plus and minus buttons stay hidden until enableEdit(true) is called.
     */
    private var enableEdit = false
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CartAdapter.ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_cart, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CartAdapter.ViewHolder, position: Int) {
        // Hides the divider under the last row only, based on the position at bind time.
        if (position == list.size - 1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }
        holder.bind(context,list[position], enableEdit, position, removeItemListener, isHistoryItem,onQtyChangeListner)
    }

    override fun getItemCount(): Int = list.size

    /**
     * Appends to the current items rather than replacing them, so call clearList first to replace
     * the contents. A null list is ignored, and addItem drops entries whose product is null.
     */
    fun updateList(newList: List<CartItemDetails>?) {
        if (newList != null) {
            for (product in newList) {
                addItem(product)
            }
        }
    }

    fun enableEdit(enable: Boolean) {
        enableEdit = enable
        // Every row reads the edit flag in bind, so all of them must rebind to show or hide their
        // buttons.
        notifyDataSetChanged()
    }

    private fun addItem(product: CartItemDetails) {
        if (product.product != null) {
            list.add(product)
            // The index passed is the new last position.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    fun removeItemAt(position: Int) {
        list.removeAt(position)
        // Reports true only when this removal left the list empty.
        emptyListListener(itemCount == 0)
        // A full refresh rebinds every row, so the positions captured in the remove-button
        // listeners shift down to match the shortened list.
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once when the holder is created, falling back to "KWD". Holders created earlier
         * keep the old value if the preference changes.
         */
        private val currency = SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()
        /**
         * Kept as a Float, so after updateView the count text reads like "2.0" rather than "2".
         */
        private var quantity: Float = 1.0f
        private var textPrice = ""
        private var textNewPrice = ""
        private var totalPrice: Double = 0.0
        private var totalNewPrice: Double = 0.0
        private var totalOldPrice: Double = 0.0
        /**
         * Stock of the selected size, as computed by getMaxQuantity. A value of 0 blocks every
         * increment.
         */
        private var maxQuantity: Int = 0
        private lateinit var removeItemListener: (cartItemId: Int, position: Int) -> Unit

        private val icClear: MaterialCardView = view.findViewById(R.id.icClear)
        private val imageProduct: ImageView = view.findViewById(R.id.imageProduct)
        private val tvName: TextView = view.findViewById(R.id.tvName)
        private val cardMinus: MaterialCardView = view.findViewById(R.id.cardMinus)
        private val tvCount: TextView = view.findViewById(R.id.tvCount)
        private val cardPlus: MaterialCardView = view.findViewById(R.id.cardPlus)
        private val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        private val tvNewPrice: TextView = view.findViewById(R.id.tvNewPrice)
        private val tvOldPrice: TextView = view.findViewById(R.id.tvOldPrice)
        private val tvLine: TextView = view.findViewById(R.id.tvLine)
        val line = view.findViewById<View>(R.id.line)
        private val tvEngravedName = view.findViewById<TextView>(R.id.tvEngravedName)
        private val imgFree: ImageView = view.findViewById(R.id.imgFree)

        fun bind(
            context: Context,
            product: CartItemDetails,
            enableEdit: Boolean,
            position: Int,
            removeItemListener: (cartItemId: Int, position: Int) -> Unit,
            isHistoryItem: Boolean,
            onQtyChangeListner: () -> Unit,
        ) {
            this.removeItemListener = removeItemListener
            // product.quantity, product.product and product.product.shop must be non-null here,
            // because each !! throws NullPointerException otherwise.
            this.quantity = product.quantity!!.toFloat()

            this.maxQuantity = getMaxQuantity(product)

            tvName.text = product.product!!.description
            tvCount.text = product.quantity.toString()
            // A large image is scaled down to fit 1500x1500, while a smaller one is loaded at its
            // own size.
            Picasso.get()
                .load(product.product?.adImage)
                .resize(1500, 1500)
                .onlyScaleDown()
                .into(imageProduct)


            if (product.engravedName.isNullOrEmpty()) {
                tvEngravedName.visibility = View.GONE
            } else {
                tvEngravedName.text =
                    context.getString(R.string.engravedName) + " : " + product.engravedName
                tvEngravedName.visibility = View.VISIBLE
            }

            updateView(product, isHistoryItem)

            cardMinus.setOnClickListener {
                // Quantity never drops below 1, and taps at 1 do nothing.
                if (quantity > 1) {
                    quantity -= 1
                    updateView(product, isHistoryItem)
                    onQtyChangeListner.invoke()
                }
            }

            cardPlus.setOnClickListener {

                // With a stock of 3 and a quantity of 3, the check 4 <= 3 fails, so the message
                // shows instead.
                if(quantity + 1 <= maxQuantity) {
                    quantity += 1
                    updateView(product, isHistoryItem)
                    onQtyChangeListner.invoke()
                }
                else{
                    Utils.showMessage(context,context.getString(R.string.not_enough_quantity))
                }
            }

            icClear.setOnClickListener {
                // The position is the one captured at this bind and stays valid only until the
                // list changes and rows rebind.
                showConfirmDialog(context,product.id!!, position)
            }
            // This only hides the button and never makes it visible again.
            if (isHistoryItem) {
                icClear.visibility = View.GONE
            }
            if (enableEdit) {
                cardMinus.visibility = View.VISIBLE
                cardPlus.visibility = View.VISIBLE
            } else {
                cardMinus.visibility = View.GONE
                cardPlus.visibility = View.GONE
            }

            // The free-delivery badge shows if either the product or its shop has the flag set to
            // 1.
            if (product.product!!.isFreeDelivery == 1 || product.product!!.shop!!.isFreeDelivery == 1) {
                imgFree.visibility = View.VISIBLE
            } else {

                imgFree.visibility = View.GONE
            }

        }

        private fun showConfirmDialog(
            context: Context,
            cartItemId: Int,
            position: Int
        ) {
            val messageText: String =context.getString(R.string.message_delete_item_cart)
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.fragment_base_alert, null, false)
            val messageTextView: TextView =
                view.findViewById(R.id.tvMessage)

            val linearButtons: LinearLayout = view.findViewById(R.id.linearButtons)
            val btnPositive: MaterialButton =
                view.findViewById(R.id.btnYes)
            val btnNegative: MaterialButton =
                view.findViewById(R.id.btnNo)

            btnPositive.text =  context.getString(R.string.text_yes)
            btnNegative.text =  context.getString(R.string.text_no)
            linearButtons.visibility = View.VISIBLE
            messageTextView.text = messageText

            val dialog = Dialog(context)
            // The dialog cannot be cancelled, so only the yes or no button closes it.
            dialog.setCancelable(false)
            dialog.setContentView(view)
            val window = dialog.window
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()

            btnPositive.setOnClickListener {
                // The dialog is dismissed before the callback runs, so the owner can change the
                // list without the dialog still open.
                dialog.dismiss()

                removeItemListener.invoke(cartItemId,position)

            }

            btnNegative.setOnClickListener {
                dialog.dismiss()
            }
        }

        /**
         * Returns the quantity of the first size whose id equals productSizeId, or 0 when there
         * are no sizes or no match. A matching size with a null quantity throws.
         */
        private fun getMaxQuantity(product: CartItemDetails): Int {
            var qty = 0
            var size: Size?

            product.product?.sizes?.let {
                size = it.find { it.id == product.productSizeId }
                if (size != null) {
                    qty = size!!.quantity!!
                }
            }
            return qty
        }

        private fun updateView(product: CartItemDetails, isFromHistory: Boolean) {

            val symbols =
                DecimalFormatSymbols(Locale.ENGLISH)
            symbols.decimalSeparator = '.'
            symbols.groupingSeparator = '.'
            // Rounds to at most 3 decimals with DecimalFormat's default half-even mode, so 12.3456
            // becomes "12.346".
            val decim = DecimalFormat("#.###", symbols)

            if (isFromHistory) {
                tvCount.text = quantity.toString()
                tvNewPrice.visibility = View.GONE
                tvOldPrice.visibility = View.GONE
                tvLine.visibility = View.GONE


                // For example, a stored price of 12.3456 becomes 12.346, and 3 units give 37.038.
                val unitRealPrice = decim.format((product.price)).toDouble()


                totalPrice = decim.format(unitRealPrice * quantity).toDouble()

                textPrice = "$totalPrice $currency"
                val spannableString = SpannableString(textPrice)
                // In "37.038 KWD" the first 'K' is at index 7, so the number and the following
                // space are drawn at double size and the currency at normal size.
                val firstCurrencyCharIndex = textPrice.indexOf(currency[0])
                spannableString.setSpan(
                    RelativeSizeSpan(2f), 0, firstCurrencyCharIndex,
                    0
                ) // set size

                tvPrice.text = spannableString
                tvPrice.visibility = View.VISIBLE
            } else {

                val productSizes = product.product?.sizes?.takeIf { it.isNotEmpty() }
            // If the product has no sizes, none of the price views or fields are touched in this
            // branch.
            if (productSizes != null) {
                // size is null unless exactly one size matches productSizeId.
                val size: Size? = product.product?.sizes?.filter { it.id == product.productSizeId }?.singleOrNull()

                tvCount.text = quantity.toString()

                // For example, a price of 10 with a discount of 2.5 and a quantity of 2 gives a
                // unit price of 7.5, a new total of 15.0 and an old total of 20.0.
                if ((size?.discount ?: 0.0) > 0.0) {
                    tvPrice.visibility = View.GONE
                    val unitNewPrice =
                        decim.format((size?.price ?: 0.0) - ((size?.discount
                            ?: 0.0) * (1.0))).toDouble()

                    totalNewPrice = decim.format(unitNewPrice * quantity).toDouble()
                    totalPrice = totalNewPrice

                    textNewPrice = "$totalNewPrice $currency"
                    val spannableString = SpannableString(textNewPrice)
                    val firstCurrencyCharIndex = textNewPrice.indexOf(currency[0])
                    spannableString.setSpan(
                        RelativeSizeSpan(2f), 0, firstCurrencyCharIndex,
                        0
                    ) // set size

                    tvNewPrice.text = spannableString

                    // The undiscounted total is shown struck through next to the discounted one.
                    totalOldPrice = decim.format(((size?.price
                        ?: 0.0) * (1.0)) * quantity).toDouble()
                    tvOldPrice.paintFlags = tvOldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    val oldPrice = "$totalOldPrice $currency"
                    val spannableStringforOldPrice = SpannableString(oldPrice)
                    val firstCurrencyOldPriceCharIndex = oldPrice.indexOf(currency[0])
                    spannableStringforOldPrice.setSpan(
                        RelativeSizeSpan(2f), 0, firstCurrencyOldPriceCharIndex,
                        0
                    ) // set size

                    tvOldPrice.text = spannableStringforOldPrice

                    tvNewPrice.visibility = View.VISIBLE
                    tvOldPrice.visibility = View.VISIBLE
                } else {
                    tvNewPrice.visibility = View.GONE
                    tvOldPrice.visibility = View.GONE
                    tvLine.visibility = View.GONE


                    // Here the discount is at most 0, so the unit price is the size price less any
                    // non-positive discount.
                    val unitRealPrice = decim.format(
                        ((size?.price ?: 0.0) - ((size?.discount ?: 0.0) * (1.0)))
                    ).toDouble()

                    totalPrice = decim.format(unitRealPrice * quantity).toDouble()

                    textPrice = "$totalPrice $currency"
                    val spannableString = SpannableString(textPrice)
                    val firstCurrencyCharIndex = textPrice.indexOf(currency[0])
                    spannableString.setSpan(
                        RelativeSizeSpan(2f), 0, firstCurrencyCharIndex,
                        0
                    ) // set size

                    tvPrice.text = spannableString
                    tvPrice.visibility = View.VISIBLE
                }
                    // This writes into the shared list item, so the owner sees the new quantity
                    // and the line total. product.price now holds the total rather than the unit
                    // price. This branch recomputes from size.price, so rebinding does not
                    // compound it.
                    product.quantity = quantity.toInt()
                    product.price =totalPrice


            }
            }

        }
    }
}
