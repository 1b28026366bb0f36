/*
 * Hosts the order history screen: onCreate sets up the toolbar with a tinted back arrow, wires the
 * cart and home buttons, and shows HistoryFragment in frameContainer. Each onResume refreshes the
 * cart badge. It reads the stored user id, requests the cart through the lazily created
 * CartViewModel when an id exists, and observes cartLiveData to show the summed item quantity.
 * Back navigation either restarts MainActivity as a new task or defers to BaseActivity, depending
 * on an intent extra.
 */
package com.code.pirates.onegold.history.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.util.SharedPrefManager
import kotlinx.android.synthetic.main.activity_history.*
import org.kodein.di.generic.instance

class HistoryActivity : BaseActivity() {
    companion object {
        val TAG: String = HistoryActivity::class.java.simpleName
    }
    /**
     * Read again from shared preferences on every resume; an empty value means no stored user, so
     * no cart request is made.
     */
    private var currentUserId : String = ""
    // Dependency Injection
    private val cartViewModelFactory: CartViewModelFactory by instance()

    // As by lazy use for once initialize
    private val cartViewModel: CartViewModel by lazy {
        // if we want to share viewmodel to the fragment we need to provide activity as context
        ViewModelProvider(this, cartViewModelFactory).get(CartViewModel::class.java)
    }
    /**
     * Returns the same frameContainer view whose id getFragmentPlaceHolder gives as the fragment
     * host.
     */
    override fun getLayout(): View {
        return findViewById(R.id.frameContainer) //assign main container
    }

    override fun getActivityName(): String {
        return HistoryActivity::class.java.simpleName
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return findViewById(R.id.drawerLayout)
    }

    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        frameCartHome.setOnClickListener {
            openActivity(CartActivity::class.java)
        }

        ic_home.setOnClickListener {
            // Unlike the back path, this starts MainActivity on top of the current stack with no
            // task flags.
            val intent =  Intent(this, MainActivity::class.java)
            startActivity(intent)
        }
        // Runs after setContentView, because the fragment placeholder id must exist in the
        // inflated layout.
        navigateToFragment(HistoryFragment.newInstance(), null, false, HistoryFragment.TAG, false)
    }

    private fun showCartBadge() {
        // The badge is hidden and cleared first, so an emptied cart or a missing user id leaves no
        // stale count from an earlier resume.
        tvCartBadgeHome.visibility = View.GONE
        tvCartBadgeHome.text =""
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        if (currentUserId != "") {
            val cartRequest = CartRequest()
            cartRequest.addressId = -1
            cartViewModel.getCart(cartRequest)
        }

        // Observer the changes between UI and Viewmodel; the observer of an earlier resume is
        // removed first, so only one is registered.
        cartViewModel.cartLiveData.removeObservers(this)
        cartViewModel.cartLiveData.observe(this, Observer { cartItemList ->
            val totalCartItem = cartItemList[0].cartItems!!.sumBy { n -> n.quantity ?: 0 }
            // Only the first cart's quantities are summed, and a null quantity counts as 0; for
            // example, 2, null and 3 give 5. A total of 0 leaves the badge hidden.
            if (0 < totalCartItem) {
                tvCartBadgeHome.visibility = View.VISIBLE
                tvCartBadgeHome.text = totalCartItem.toString()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume means the badge picks up cart changes made in CartActivity once
        // the user returns.
        showCartBadge()
    }

    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
    }
    override fun onBackPressed() {
        // With isFromCart true, CLEAR_TASK together with NEW_TASK drops the current task, so back
        // cannot return through the cart flow.
        if (intent.getBooleanExtra("isFromCart",false)) {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else {
            super.onBackPressed()
        }

    }
}
