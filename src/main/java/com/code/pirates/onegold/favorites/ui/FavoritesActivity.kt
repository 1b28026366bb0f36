/*
 * Hosts the favorites screen: a toolbar with a gold-tinted back arrow, shortcuts to search, cart
 * and home, and FavoritesFragment placed at startup through the base class's navigateToFragment.
 * On every resume it rebuilds the cart badge. It hides the badge, asks the cart view model for the
 * cart only when a user id is stored, and shows the summed item quantity of the first cart once it
 * is above zero.
 */
package com.code.pirates.onegold.favorites.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.search.ui.SearchActivity
import com.code.pirates.onegold.util.SharedPrefManager
import kotlinx.android.synthetic.main.activity_favorites.*
import org.kodein.di.generic.instance

class FavoritesActivity : BaseActivity() {

    companion object {
        val TAG: String = FavoritesActivity::class.java.simpleName
    }

    override fun getLayout(): View {
        return frameContainer
    }

    /**
     * Re-read from SharedPrefManager on each resume; an empty string is treated as no signed-in
     * user, and then no cart request is sent.
     */
    private var currentUserId = ""

    override fun getActivityName(): String {
        return FavoritesActivity::class.java.simpleName
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }

    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
    }

    private val cartViewModelFactory: CartViewModelFactory by instance()
    /**
     * Created on the first showCartBadge call, which happens in onResume.
     */
    private val cartViewModel by lazy {
        ViewModelProvider(this, cartViewModelFactory).get(
            CartViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_arrow_back,
            theme

        )
        // The arrow is tinted before it becomes the up indicator; if the drawable cannot be
        // loaded, null is passed and the theme's default indicator is used.
        upArrow?.setTint(ResourcesCompat.getColor(resources,R.color.colorGoldDark,theme))
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        icSearchHome.setOnClickListener {
            openActivity(SearchActivity::class.java)
        }
        frameCartHome.setOnClickListener {
            openActivity(CartActivity::class.java)
        }
        ic_home.setOnClickListener{
            startActivity(Intent(this, MainActivity::class.java))
        }

        navigateToFragment(FavoritesFragment.newInstance(),null,false,FavoritesFragment.TAG,false)
    }

    private fun showCartBadge() {
        // The badge is reset first because the observer only ever makes it visible, so a stale
        // count would otherwise survive an emptied cart.
        tvCartBadgeHome.visibility = View.GONE
        tvCartBadgeHome.text = ""
        currentUserId = SharedPrefManager.read("PREF_USER_ID","").toString()
        if(currentUserId != "") {

            val cartRequestBody = CartRequest()
            cartRequestBody.addressId = -1
            cartViewModel.getCart(cartRequestBody)
        }
        // The observer of an earlier resume is removed first, so only one is registered.
        cartViewModel.cartLiveData.removeObservers(this)
        // Only the first cart in the list is counted, and null quantities add zero; for items with
        // quantities 2, null and 3 the badge reads 5.
        cartViewModel.cartLiveData.observe(this, { cartList ->
            var cartIndicator = 0
            val cart = cartList[0]
            for (i in cart.cartItems!!) {
                cartIndicator += i.quantity ?: 0
            }
            // A total of zero leaves the badge hidden from the reset above.
            if (cartIndicator > 0) {
                tvCartBadgeHome.visibility = View.VISIBLE
                tvCartBadgeHome.text = cartIndicator.toString()
            }
        })
    }

    override fun getFragmentPlaceHolder(): Int = R.id.frameHome

    override fun onResume() {
        super.onResume()
        // Running on resume makes the badge pick up cart changes made in CartActivity or elsewhere
        // before returning here.
        showCartBadge()

    }
}
