/*
 * Shows the items and grand total of one past cart, passed in as a serialized CartItem argument.
 * onCreate reads the cart, the stored currency and the stored user id. onViewInflated then builds
 * a CartAdapter whose callbacks do nothing, fills it from cart.cartItems when a user id is stored,
 * formats the "Grand total" detail, and picks which view is shown. A logout listener and onStart
 * re-read the user id, so both views can be hidden once it becomes empty.
 */
package com.code.pirates.onegold.history.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseFragment
import com.code.pirates.onegold.cart.CartListener
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.cart.model.CartItemDetails
import com.code.pirates.onegold.cart.ui.CartAdapter
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.util.LogoutListener
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_history_details.view.*
import org.kodein.di.KodeinAware
import org.kodein.di.android.x.kodein
import org.kodein.di.generic.instance

class HistoryDetailsFragment : BaseFragment<CartViewModel>(), KodeinAware, CartListener {
    companion object {
        val TAG: String = HistoryDetailsFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(cart: CartItem) =
            HistoryDetailsFragment().apply {
                // The "cart" key must match the one onCreate reads back.
                arguments = Bundle().apply {
                    putSerializable("cart", cart)
                }
            }
    }

    override val kodein by kodein()
    override fun getViewModel()= cartViewModel

    private val cartViewModelFactory: CartViewModelFactory by instance()
    private val cartViewModel by lazy { ViewModelProvider(this,cartViewModelFactory).get(CartViewModel::class.java) }
    private val cartItemsList: MutableList<CartItemDetails> = ArrayList()

    private var currentUserId: String = ""
    var cart: CartItem = CartItem()
    lateinit var adapter : CartAdapter
    private lateinit var currency: String

    override fun getLayoutId(): Int = R.layout.fragment_history_details

    override fun getShimmerLayout(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Arguments set without a "cart" value make this cast fail, so the fragment should be
            // built through newInstance.
            cart = it.getSerializable("cart") as CartItem
        }
        // Falls back to "KWD" when no currency is stored; setGrandTotal needs this string to be
        // non-empty.
        currency = SharedPrefManager.read("PREF_APP_CURRENCY","KWD").toString()
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
    }

    override fun onViewInflated() {
        setView()

        // An empty stored id means no signed-in user, and then no items are loaded.
        if(currentUserId!="")
        {
            adapter.clearList()
            adapter.updateList(cart.cartItems)
        }
        updateView()
        // After logout the id reads back empty, so updateViewVisibility hides both the list and
        // the empty view.
        Utils.loggedOutListener.setOnLogoutListener(object : LogoutListener.OnLogoutListener{
            override fun userLoggedOut() {
                currentUserId = SharedPrefManager.read("PREF_USER_ID","").toString()
                updateViewVisibility()
            }
        })
        updateViewVisibility()
    }

    private fun setView(){

        // Every callback is a no-op, so rows cannot change the cart from this screen.
        adapter = CartAdapter(cartItemsList, { _, _ -> }, { _ -> }, true, {  })
        rootView.rvCartItems.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        rootView.rvCartItems.isNestedScrollingEnabled = false
        rootView.rvCartItems.setHasFixedSize(true)
        rootView.rvCartItems.adapter = adapter
        // This is a placeholder until updateView writes the real total.
        setGrandTotal("0")
    }

    private fun setGrandTotal(value: String) {
        // For example, "12.5" with "KWD" gives "12.5 KWD". indexOf('K') is 5, so the span covers
        // "12.5 ".
        val txt : CharSequence = "$value $currency"
        val s = SpannableString(txt)
        // Enlarge the amount part, up to where the currency starts
        s.setSpan(RelativeSizeSpan(2f), 0,txt.indexOf(currency.get(0)),0)

        rootView.tvTotal.text = s
    }

    private fun updateView() {
        // When keys repeat, the last value wins. A missing or non-numeric "Grand total" entry
        // throws.
        val details = cart.details!!
        val detailsMap = LinkedHashMap<String, String>()
        details.forEach{itemDetails ->
            detailsMap[itemDetails.key!!] = itemDetails.value!!
        }
        // The fixed English symbols keep '.' as the decimal mark whatever the device locale.
        // "#.###" has no grouping and keeps at most three decimals, so "12.5000" shows as "12.5"
        // and "3.14159" as "3.142".
        val otherSymbols=DecimalFormatSymbols(Locale.ENGLISH)
        otherSymbols.decimalSeparator = '.'
        otherSymbols.groupingSeparator = '.'
        val d = DecimalFormat("#.###", otherSymbols)

        val textTotal = d.format(detailsMap["Grand total"]!!.toDouble())
        setGrandTotal(textTotal)
    }

    private fun updateViewVisibility() {
        // With no user, both views are hidden. With a user, the scroll view shows when
        // cartItemsList has entries, and the empty view shows otherwise.
        if(currentUserId.isEmpty()){
            rootView.viewEmptyList.visibility = View.GONE
            rootView.nestedScrollView.visibility = View.GONE
        }
        else{
            if(cartItemsList.size > 0){
                rootView.viewEmptyList.visibility = View.GONE
                rootView.nestedScrollView.visibility = View.VISIBLE
            }else{
                rootView.nestedScrollView.visibility = View.GONE
                rootView.viewEmptyList.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This only reacts when the id became empty. Otherwise the visibility set in
        // onViewInflated stays.
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        if(currentUserId.isEmpty())
            updateViewVisibility()
    }

    /**
     * The CartListener callbacks do nothing on this screen.
     */
    override fun setAddressId(addressId: Int, addressRegion: String) {

    }

    override fun refreshCart() {

    }

    override fun saveCartClicked() {

    }
}
