/*
 * Hosts the home screen. On creation it sets up the side navigation drawer and picks one of four
 * menus from the stored dark-mode flag and whether a user id is saved. It then wires the header
 * buttons and places HomeFragment in the frame container. The cart badge is recomputed in onCreate
 * and again on every resume: the cart is fetched through the shared CartViewModel only when a user
 * id is stored, and item quantities are summed from its LiveData. Side-menu requests and activity
 * launches go through SideMenuListener, and checkout results return via onActivityResult.
 */
package com.code.pirates.onegold.home.ui

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.cart.CartListener
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.cart.ui.CheckOutActivity
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.home.SideMenuListener
import com.code.pirates.onegold.search.ui.SearchActivity
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.android.material.navigation.NavigationView
import org.kodein.di.generic.instance

/**
 * Home activity with the side menu, the cart badge and the home fragment.
 */
class MainActivity : BaseActivity(), SideMenuListener {

    /**
     * Injected through Kodein and used only to build cartViewModel, so it must be resolvable
     * before the lazy view model is first touched.
     */
    private val cartViewModelFactory: CartViewModelFactory by instance()
    /**
     * Created on first access inside showCartBadge and scoped to this activity, so the same
     * instance is reused on every onResume call.
     */
    private val cartViewModel: CartViewModel by lazy {
        ViewModelProvider(this@MainActivity, cartViewModelFactory).get(CartViewModel::class.java)
    }
    private var cartListener : CartListener? = null
    /**
     * Reloaded from preferences on each showCartBadge call; an empty string means no stored user,
     * which skips the cart fetch.
     */
    private var currentUserId = ""

    companion object {
        /**
         * Get the Tag of the Activity.
         */
        val TAG = MainActivity::class.java.simpleName
    }

    override fun getActivityName(): String = TAG

    override fun getMainDrawerLayout(): DrawerLayout? = findViewById(R.id.drawerLayout)

    /**
     * This and getFragmentPlaceHolder both resolve to frameContainer.
     */
    override fun getLayout() = findViewById<FrameLayout>(R.id.frameContainer)

    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // fix for making the drawer menu item icon coloured
        findViewById<NavigationView>(R.id.navigation).itemIconTintList = null
        Utils.updateNavHeader(this, findViewById<NavigationView>(R.id.navigation))

        findViewById<NavigationView>(R.id.navigation).setNavigationItemSelectedListener(this)

        // Defaults to true, so with no stored preference the dark menu variants are used.
        val darkMode = SharedPrefManager.read("PREF_DARK_MODE", true)

        val userId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        // Each branch clears the menu before inflating because inflateMenu adds to the existing
        // items; the logged variant is chosen when a non-empty user id is stored.
        if (darkMode){
            findViewById<NavigationView>(R.id.navigation).menu.clear()
            if (userId != ""){
                findViewById<NavigationView>(R.id.navigation).inflateMenu(R.menu.navigation_items_dark_logged)
            }else{
                findViewById<NavigationView>(R.id.navigation).inflateMenu(R.menu.navigation_items_dark)
            }
        }else{
            findViewById<NavigationView>(R.id.navigation).menu.clear()
            if (userId != ""){
                findViewById<NavigationView>(R.id.navigation).inflateMenu(R.menu.navigation_items_logged)
            }else{
                findViewById<NavigationView>(R.id.navigation).inflateMenu(R.menu.navigation_items)

            }
        }



        setListeners()
        showCartBadge()
        navigateToFragment(
            HomeFragment.newInstance(),
            null,
            false,
            HomeFragment.TAG,
            false
        )
    }

    private fun setListeners(){
        findViewById<ImageView>(R.id.ic_menu_home).setOnClickListener {
            openSideMenu()
        }
        findViewById<FrameLayout>(R.id.frameCartHome).setOnClickListener {
            openActivity(CartActivity::class.java)
        }
        findViewById<ImageView>(R.id.icSearchHome).setOnClickListener {
            openActivity(SearchActivity::class.java)
        }
    }

    private fun showCartBadge(){
        // The badge is reset to hidden and empty first, so it stays hidden when no user is stored
        // or the summed count is zero.
        findViewById<TextView>(R.id.tvCartBadgeHome).alpha = 0F
        findViewById<TextView>(R.id.tvCartBadgeHome).text = ""

        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        if (currentUserId != ""){
            // An addressId of -1 is sent with the request; the result arrives through cartLiveData
            // rather than as a return value.
            cartViewModel.getCart(CartRequest().apply { addressId = -1 })
        }

        // The observer of an earlier resume is removed first, so only one is registered.
        cartViewModel.cartLiveData.removeObservers(this)
        // Only the first cart in the emitted list is counted, and null quantities count as 0:
        // items with quantities 2, null and 3 give a badge of 5.
        cartViewModel.cartLiveData.observe(this) {
            val list = it[0].cartItems
            var itemCount = 0
            list!!.forEach { item ->
                itemCount += item.quantity ?: 0
            }
            // A total of 0 leaves the badge in the hidden, empty state set at the top of
            // showCartBadge.
            if (itemCount > 0){
                findViewById<TextView>(R.id.tvCartBadgeHome).alpha = 1F
                findViewById<TextView>(R.id.tvCartBadgeHome).text = itemCount.toString()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        showCartBadge()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, before onResume recomputes the badge.
        Utils.checkNavigationView(this, findViewById(R.id.navigation))
    }

    /**
     * Plain launch with no extras or request code, so screens opened this way send no result to
     * onActivityResult.
     */
    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this@MainActivity, newActivity)
        startActivity(intent)
    }

    override fun openSideMenu() {
        openDrawer()
    }

    /**
     * Acts only on RESULT_OK with non-null data and request code 10001; anything else shows
     * nothing. A missing checkout extra reads as false and reports a failed payment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null && requestCode == 10001) {
            val isOrderSuccessfully = data.getBooleanExtra(CheckOutActivity.EXTRA_CHECKOUT_STATUS, false)
            if (isOrderSuccessfully) {
               Utils.showMessage(this@MainActivity, getString(R.string.successful_payment_message))
                // cartListener is nullable, so the refresh runs only when a listener is held.
                cartListener?.refreshCart()
            } else {
                Utils.showMessage(this@MainActivity, getString(R.string.failed_payment_message))
            }
        }
    }

}
