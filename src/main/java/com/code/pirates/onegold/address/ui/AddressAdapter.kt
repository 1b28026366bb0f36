/*
 * Shows Address items as cards in a RecyclerView. Tapping a card or its remove icon reports that
 * row's position to one of the two callbacks given by the owner. onCreateViewHolder inflates
 * item_address and stores the parent's Context, and onBindViewHolder passes it to ViewHolder.bind
 * to build labelled text lines. The adapter changes the caller's MutableList in place: updateList
 * appends rows, clearList empties the list and removeItemAt drops one index. Each change is
 * followed by a RecyclerView notification so the shown rows match the list.
 */
package com.code.pirates.onegold.address.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.address.model.Address
import com.code.pirates.onegold.util.SharedPrefManager

class AddressAdapter(private val list: MutableList<Address>, private val onClickItemListener: (Int) -> Unit,
                     private val onRemoveListener: (Int) -> Unit):RecyclerView.Adapter<AddressAdapter.ViewHolder>() {

    /**
     * This is set in onCreateViewHolder, so it is ready only after a holder has been created;
     * onBindViewHolder relies on that order.
     */
    private lateinit var context: Context


    class ViewHolder(view: View):RecyclerView.ViewHolder(view) {
        private val tvAddressRegion:TextView = view.findViewById(R.id.tvAddressRegion)
        private val tvAddressStrict:TextView = view.findViewById(R.id.tvAddressStrict)
        private val tvAddressStreet:TextView = view.findViewById(R.id.tvAddressStreet)
        private val tvAddressAvenue:TextView = view.findViewById(R.id.tvAddressAvenue)
        private val tvAddressFloor:TextView = view.findViewById(R.id.tvAddressFloor)
        private val tvAddressBuilding:TextView = view.findViewById(R.id.tvBuilding)
        private val tvAddressDepartment:TextView = view.findViewById(R.id.tvAddressDepartment)
        private val icAddressRemove:ImageView = view.findViewById(R.id.icAddressRemove)
        private val addressItemCard:CardView = view.findViewById(R.id.addressItemCard)
        private val pinImage = view.findViewById<ImageView>(R.id.addressGoldPin)

        /**
         * Each line is a localized label, ": " and the raw value. Both click listeners capture the
         * position passed in here, not the Address.
         */
        fun bind(context: Context,address: Address, position: Int, onClickItemListener: (Int) -> Unit,
                 onRemoveListener: (Int) -> Unit) {

            tvAddressRegion.text  = context.getString(R.string.region)+": "+address.region_name
            tvAddressStrict.text = context.getString(R.string.district)+": "+address.district
            tvAddressStreet.text = context.getString(R.string.street)+": "+address.street
            tvAddressBuilding.text = context.getString(R.string.building)+": "+address.building
            // The avenue line is hidden for a null or empty value and made visible otherwise,
            // since a recycled view may have been hidden earlier.
            if(address.avenue.isNullOrEmpty()) {
                tvAddressAvenue.visibility = View.GONE
            }else{
                tvAddressAvenue.visibility = View.VISIBLE
                tvAddressAvenue.text = context.getString(R.string.avenue)+": "+address.avenue
            }

            // A floor of 0 means no floor and shows a single space instead of a label.
            if(address.floor == 0){
                tvAddressFloor.text = " "
            }else{
                tvAddressFloor.visibility = View.VISIBLE
                tvAddressFloor.text = context.getString(R.string.floor)+": "+address.floor
            }

            // This follows the same rule as floor: a department_number of 0 leaves a blank line.
            if(address.department_number == 0){
                tvAddressDepartment.text = " "
            }else{
                tvAddressDepartment.visibility = View.VISIBLE
                tvAddressDepartment.text = context.getString(R.string.apartment_number)+": "+address.department_number
            }

            icAddressRemove.setOnClickListener {
                onRemoveListener.invoke(position)
            }

            addressItemCard.setOnClickListener {
                onClickItemListener.invoke(position)
            }

            // If PREF_DARK_MODE is true, or unset since the default is true, the pin uses
            // ic_address_pin; otherwise it uses golden_pin.
            if(SharedPrefManager.read("PREF_DARK_MODE",true)){
                pinImage.setImageResource(R.drawable.ic_address_pin)
            }else{
                pinImage.setImageResource(R.drawable.golden_pin)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(context,list[position],position,onClickItemListener,onRemoveListener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun clearList() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * A null list adds nothing. Items are appended after the existing rows rather than replacing
     * them, so call clearList first to replace the contents.
     */
    fun updateList(newList: List<Address>?) {
        newList?.forEach {
            addItem(it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addItem(item: Address) {
        list.add(item)
        // After the add, the new row's index is size - 1; for example, adding a fourth item
        // inserts at index 3.
        notifyItemInserted(list.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeItemAt(position: Int){
        // position must be in 0 until list.size, or removeAt throws IndexOutOfBoundsException;
        // after the removal the whole list is redrawn.
        list.removeAt(position)
        notifyDataSetChanged()
    }

}
