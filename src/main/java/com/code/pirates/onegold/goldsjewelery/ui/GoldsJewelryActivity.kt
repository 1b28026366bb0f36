/*
 * Hosts the gold jewelry screen: onCreate sets a toolbar with a gold-tinted back arrow, wires the
 * search, cart and home icons to start their activities, and loads GoldsJewelryFragment through
 * navigateToFragment. BaseActivity hooks below supply the frame layout, drawer, activity name and
 * fragment container id. The cart badge refreshes on each onResume. It reads the stored user id,
 * asks CartViewModel for the cart when that id is non-empty, and sums item quantities from the
 * observed cart LiveData into the badge text.
 */
package com.code.pirates.onegold.goldsjewelery.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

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
import com.code.pirates.onegold.search.ui.SearchActivity
import com.code.pirates.onegold.util.SharedPrefManager

import org.kodein.di.generic.instance

class GoldsJewelryActivity : BaseActivity() {

    /**
     * Refreshed from SharedPrefManager on each badge update; an empty string means no stored user,
     * and then no cart request is sent.
     */
    private var currentUserId = ""

    private val cartViewModelFactory: CartViewModelFactory by instance()
    /**
     * Built lazily, so the injected factory is first used when showCartBadge runs from onResume,
     * after onCreate has finished.
     */
    private val cartViewModel: CartViewModel by lazy {
        ViewModelProvider(
                this,
                cartViewModelFactory
        ).get(CartViewModel::class.java)
    }

    override fun getLayout(): View {
        return findViewById<FrameLayout>(R.id.frameContainer)
    }

    override fun getActivityName(): String {
        return GoldsJewelryActivity::class.java.simpleName
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return findViewById(R.id.drawerLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_golds_jewelery)
        //add the default colored toolbar
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The safe calls below skip the tint if the drawable lookup returns null.
        val myIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back,theme)
        myIcon?.setTint(ResourcesCompat.getColor(resources,R.color.colorGoldDark,theme))
        supportActionBar?.setHomeAsUpIndicator(myIcon)
        supportActionBar?.setDisplayShowTitleEnabled(false)


        findViewById<ImageView>(R.id.icSearchHome).setOnClickListener {
            openActivity(SearchActivity::class.java)
        }

        findViewById<FrameLayout>(R.id.frameCartHome).setOnClickListener{
            openActivity(CartActivity::class.java)
        }

        findViewById<ImageView>(R.id.ic_home).setOnClickListener{
            startActivity(Intent(this, MainActivity::class.java))
        }

        //load the GoldsJewelryFragment
        navigateToFragment(
                GoldsJewelryFragment.newInstance(),
                null,
                false,
                GoldsJewelryFragment.TAG,
                false
        )



    }

    private fun showCartBadge() {
        // The badge is hidden and cleared first, so it stays hidden unless the observed cart
        // reports a positive total.
        findViewById<TextView>(R.id.tvCartBadgeHome).visibility = View.GONE
        findViewById<TextView>(R.id.tvCartBadgeHome).text = ""
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()

        if (currentUserId != "") {
            val data = CartRequest()
            data.addressId = -1
            cartViewModel.getCart(data)
        }

        cartViewModel.cartLiveData.observe(this, Observer {

            // The total comes from the first cart entry's items, and a null quantity counts as 0;
            // for example, quantities 2, null and 3 give 5.
            var totalCartUnits = 0
            val cartItems = it[0].cartItems
            for (item in cartItems!!) {
                totalCartUnits += item.quantity ?: 0
            }

            // A total of zero leaves the badge in the hidden, empty state set at the start of this
            // method.
            if (totalCartUnits > 0) {

                findViewById<TextView>(R.id.tvCartBadgeHome).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvCartBadgeHome).text = totalCartUnits.toString()
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the badge shows cart changes made while another activity was in
        // front.
        showCartBadge()
    }

    /**
     * Starts the given class with a plain intent that carries no extras.
     */
    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this, newActivity))
    }

    companion object {
        val TAG: String = GoldsJewelryActivity::class.java.simpleName
    }

    override fun getFragmentPlaceHolder(): Int {
        // Passed to BaseActivity as the fragment placeholder id.
        return R.id.container;
    }

}
