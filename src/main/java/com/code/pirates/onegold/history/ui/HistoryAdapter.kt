/*
 * Shows a list of past orders in a RecyclerView, each row built from one CartItem with its
 * delivery address, payment label with total, a status label and an optional cancel action.
 * HistoryAdapter owns the row list and hands each item to ViewHolder.bind, which fills the views
 * and wires the cancel tap back to the caller. The Context used for string and drawable lookups is
 * captured when a holder is created and then reused by every bind. Rows are added by updateList or
 * dropped all at once by clear, and each sends the matching change notification.
 */
package com.code.pirates.onegold.history.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.util.SharedPrefManager

/**
 * The list passed in is mutated in place by clear and updateList, so the caller and the adapter
 * share the same instance.
 */
class HistoryAdapter(
    private val list: MutableList<CartItem>,
    private val onItemClickListener: (Int) -> Unit,
    private val onCancelClickListener: (CartItem) -> Unit,
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which RecyclerView runs before any onBindViewHolder, so bind
     * never sees it uninitialised.
     */
    private lateinit var context: Context


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_history,
                    parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context, list[position], onCancelClickListener)
        // The row click reports the position this holder was bound at, not the CartItem itself.
        holder.itemView.setOnClickListener { onItemClickListener(position) }
    }

    /**
     * Every row goes at once, so a full data-set refresh is sent instead of per-item removals.
     */
    fun clear() {
        this.list.clear()
        notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, and a null list changes nothing. With 3 rows and 2 new items,
     * inserts are announced at positions 3 and then 4.
     */
    fun updateList(newList: List<CartItem>?) {
        if (newList != null) {
            newList.forEach { addItem(it) }
        }
    }

    /**
     * Called once per item, so each addition gets its own insert notification at the new last
     * index.
     */
    private fun addItem(transactionHistory: CartItem) {
        list.add(transactionHistory)
        notifyItemInserted(list.size - 1)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once when the holder is built, so later changes to the stored currency only show in
         * newly created holders.
         */
        private val currency = SharedPrefManager.read("PREF_APP_CURRENCY", "KWD").toString()

        private val tvArea = view.findViewById<TextView>(R.id.tvArea)
        private val tvStrict = view.findViewById<TextView>(R.id.tvStrict)
        private val tvStreet = view.findViewById<TextView>(R.id.tvStreet)
        private val tvAvenue = view.findViewById<TextView>(R.id.tvAvenue)
        private val tvBuilding = view.findViewById<TextView>(R.id.tvABuildingNumber)
        private val tvDepartmentNumber =
            view.findViewById<TextView>(R.id.tvDepartmentNumber)
        private val tvFloor = view.findViewById<TextView>(R.id.tvFloor)
        private val tvPrice: TextView = view.findViewById(R.id.tvTotalHistory)
        private val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        private val tvCancel: TextView = view.findViewById(R.id.tvCancel)
        private val llCancel = view.findViewById<LinearLayout>(R.id.linCancel)
        private val bottomDivider = view.findViewById<View>(R.id.bottomDivider)
        private val relDoneIcon = view.findViewById<RelativeLayout>(R.id.relDoneIcon)
        fun bind(
            context: Context,
            cartItem: CartItem,
            onCancelClickListener: (CartItem) -> Unit
        ) {
            // The address is dereferenced with !! throughout this branch because the null check
            // above guards it. Without an address only the texts are blanked, and the visibility
            // set by an earlier bind of this recycled holder stays as it was.
            if (cartItem.address != null) {
                tvArea.text = "${context.getString(R.string.area)}: ${cartItem.address!!.region_name}"
                tvStrict.text = "${context.getString(R.string.district)}: ${cartItem.address!!.district}"
                tvStreet.text = "${context.getString(R.string.street)}: ${cartItem.address!!.street}"
                if (cartItem.address!!.avenue == null) tvAvenue.visibility =
                    View.GONE else {
                    tvAvenue.visibility = View.VISIBLE
                    tvAvenue.text = "${context.getString(R.string.avenue)}: ${cartItem.address!!.avenue}"
                }
                tvBuilding.text =
                    "${context.getString(R.string.building)}: ${cartItem.address!!.building}"
                // The floor must be non-null here or !! throws. A value of 0 hides the row the
                // same way a null avenue hides the avenue row.
                if (cartItem.address!!.floor!! == 0) tvFloor.visibility =
                    View.GONE else {
                    tvFloor.visibility = View.VISIBLE
                    tvFloor.text = "${context.getString(R.string.floor)}: ${cartItem.address!!.floor}"
                }
                // As with the floor, 0 is treated as having no apartment number.
                if (cartItem.address!!.department_number == 0) {
                    tvDepartmentNumber.visibility = View.GONE
                } else {
                    tvDepartmentNumber.visibility = View.VISIBLE
                    tvDepartmentNumber.text = "${context.getString(R.string.apartment_number)}: ${cartItem.address!!.department_number}"
                }
            } else {
                tvArea.text = ""
                tvStrict.text = ""
                tvStreet.text = ""
                tvAvenue.text = ""
                tvBuilding.text = ""
                tvFloor.text = ""
                tvDepartmentNumber.text = ""
            }

            // Only the exact values "cash" and "upayment" are mapped to localised labels. Any
            // other method is shown raw, and null becomes an empty string.
            val payment = if ((cartItem.paymentMethod ?: "") == "cash") context.getString(R.string.cashPayment)
            else if ((cartItem.paymentMethod ?: "") == "upayment") context.getString(R.string.credit)
            else cartItem.paymentMethod ?: ""

            // details must hold at least four entries, and index 3 is shown as the total. A value
            // of "12.500" with the default currency renders as "<payment label> (12.500 KWD)".
            tvPrice.text = "$payment (${cartItem.details!![3].value} $currency)"

            // Only the first cart item's status decides the label. cartItems must be non-null and
            // non-empty. English and Arabic spellings of the same state map to one string
            // resource. Only an unrecognised status gets the label background.
            tvStatus.background = null
            when {
                cartItem.cartItems!![0].status == "Canceled" -> {
                    tvStatus.text = context.getString(R.string.canceled)
                    relDoneIcon.visibility = View.GONE
                }
                cartItem.cartItems!![0].status == "تم الالغاء" -> {
                    tvStatus.text = context.getString(R.string.canceled)
                    relDoneIcon.visibility = View.GONE
                }
                // Only these two English delivery states are compared after uppercasing, so any
                // letter case matches. The other states must match exactly.
                cartItem.cartItems!![0].status!!.uppercase() == "BEING DELIVERED UNPAID" -> {
                    tvStatus.text = context.getString(R.string.orderAccepted)
                    relDoneIcon.visibility = View.VISIBLE
                }
                cartItem.cartItems!![0].status!!.uppercase() == "BEING DELIVERED PAID" -> {
                    tvStatus.text = context.getString(R.string.orderAccepted)
                    relDoneIcon.visibility = View.VISIBLE
                }
                cartItem.cartItems!![0].status == "جاري التوصيل" -> {
                    tvStatus.text = context.getString(R.string.orderAccepted)
                    relDoneIcon.visibility = View.VISIBLE
                }
                else -> {
                    tvStatus.text = cartItem.cartItems!![0].status
                    tvStatus.background = ContextCompat.getDrawable(context, R.drawable.bg_linear_size)
                    relDoneIcon.visibility = View.GONE
                }
            }

            // Reassigned on every bind so a recycled holder reports the item it currently shows.
            tvCancel.setOnClickListener {
                onCancelClickListener(cartItem)
            }

            // The cancel row and divider are hidden only for these four exact, case-sensitive
            // statuses. "close" and the Arabic paid status still fall to the generic label branch
            // above.
            if (cartItem.cartItems!![0].status == "close"
                || cartItem.cartItems!![0].status == "Canceled"
                || cartItem.cartItems!![0].status == "تم الدفع"
                || cartItem.cartItems!![0].status == "تم الالغاء"
            ) {
                llCancel.visibility = View.GONE
                bottomDivider.visibility = View.GONE
            } else {
                llCancel.visibility = View.VISIBLE
                bottomDivider.visibility = View.VISIBLE
            }
        }
    }
}
