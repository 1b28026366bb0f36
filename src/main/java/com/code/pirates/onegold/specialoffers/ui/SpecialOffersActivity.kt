/*
 * Hosts the special-offers screen. It sets up the toolbar and header buttons, shows
 * SpecialOffersFragment as the root fragment and keeps a cart badge up to date. On every resume it
 * reads the stored user id, asks CartViewModel for the cart when an id is present, and subscribes
 * again to the cart LiveData to recompute the badge. The cart view model is built lazily, with a
 * factory resolved from Kodein, so it is first created on the first resume.
 */
package com.code.pirates.onegold.specialoffers.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.code.pirates.onegold.util.SharedPrefManager
import kotlinx.android.synthetic.main.activity_special_offers.*
import org.kodein.di.Instance
import org.kodein.di.TT

class SpecialOffersActivity : BaseActivity() {
    private var currentUserId = ""
    /**
     * Resolved from Kodein through the CartViewModelFactoryTypeReference type token.
     */
    private val cartViewModelFactory: CartViewModelFactory by Instance(
        TT(CartViewModelFactoryTypeReference())
    )
    /**
     * Lazy, so the Kodein-provided factory is touched only after the activity exists.
     * ViewModelProvider keeps one CartViewModel for this activity across configuration changes.
     */
    private val cartViewModel: CartViewModel by lazy {
        ViewModelProvider(
            this,
            cartViewModelFactory
        ).get(CartViewModel::class.java)
    }

    companion object {
        val TAG = SpecialOffersActivity::class.java.simpleName
    }

    override fun getLayout(): View {
        return frameContainer
    }

    override fun getActivityName(): String {
        return SpecialOffersActivity::class.java.simpleName
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return drawerLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_special_offers)
        setSupportActionBar(findViewById(R.id.toolbar))

        // The toolbar's up button is disabled, yet its indicator is still replaced with a
        // gold-tinted back arrow. Back navigation is wired to icSideMenu below instead.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        val backArrow =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        backArrow?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.colorGoldDark,
                theme
            )
        )
        supportActionBar?.setHomeAsUpIndicator(backArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The side-menu icon acts as back. The home icon starts MainActivity with a plain intent
        // that has no flags.
        icSideMenu.setOnClickListener { onBackPressed() }
        frameCartHome.setOnClickListener { openActivity(CartActivity::class.java) }
        ic_home.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))

        }

        val specialOffersFragment =
            SpecialOffersFragment.newInstance()
        // Shown as the root fragment: no previous tag, no animation and no back-stack entry.
        navigateToFragment(
            specialOffersFragment,
            previousFragmentTag = null,
            withAnimation = false,
            currentFragmentTag = SpecialOffersFragment.TAG,
            addToBackStack = false
        )
    }

    private fun showCartBadge() {

        // The badge is hidden and cleared first. This keeps an old count from showing while the
        // cart reloads, and keeps the badge hidden when no user id is stored.
        tvCartBadgeHome.visibility = View.GONE
        tvCartBadgeHome.text = ""
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        // An empty stored id skips the cart request, but the observer below is still registered.
        if (currentUserId != "") {

            val cartRequest = CartRequest()
            cartRequest.addressId = -1

            cartViewModel.getCart(cartRequest)
        }

        // Expects a non-empty list whose first entry has non-null cartItems. The badge shows the
        // sum of item quantities, with a null quantity counted as 0; for example, quantities 2,
        // null and 3 give 5. The observer of an earlier resume is removed first, so only one is
        // registered.
        cartViewModel.cartLiveData.removeObservers(this)
        cartViewModel.cartLiveData.observe(this) {

            var count = 0
            it.get(0).cartItems!!.forEach { cartItemDetails ->

                count += cartItemDetails.quantity ?: 0

            }
            if (count > 0) {
                tvCartBadgeHome.visibility = View.VISIBLE
                tvCartBadgeHome.text = count.toString()
            }
        }
    }

    /**
     * Recomputes the badge on every resume, so returning from another screen refreshes the count.
     */
    override fun onResume() {
        super.onResume()
        showCartBadge()
    }

    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this, newActivity))
    }

    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer
}
