/*
 * Hosts the cart screen: it sets up a toolbar with a gold-tinted back arrow and a home shortcut,
 * then loads a CartFragment into the frame container. The same fragment is kept as a CartListener,
 * so results returned to this activity reach it. A successful checkout refreshes the cart, and a
 * chosen address is handed on with its id and region. The base class reads the layout, fragment
 * slot and drawer through the overridden hooks.
 */
package com.code.pirates.onegold.cart.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.cart.CartListener
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.util.Constants
import com.code.pirates.onegold.util.Utils
import kotlinx.android.synthetic.main.activity_cart.*

class CartActivity : BaseActivity() {

    companion object {
        val TAG: String = CartActivity::class.java.simpleName
        var currentFragment = CartFragment.TAG
    }

    // Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var cartListener: CartListener

    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
    }

    override fun getLayout(): View = frameContainer

    override fun getActivityName(): String = CartActivity::class.java.simpleName

    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer

    override fun getMainDrawerLayout(): DrawerLayout = drawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        ic_home.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        val fragment = CartFragment.newInstance()
        // Keeping the fragment as the listener lets onActivityResult reach it without a fragment
        // lookup.
        cartListener = fragment
        navigateToFragment(fragment, null, false, CartFragment.TAG, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, and results with no Intent, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                when (requestCode) {
                    // checkout result
                    10001 -> {
                        // A missing extra defaults to false, so it is reported as a failed payment
                        // and the cart is not refreshed.
                        val paymentStatus = data.getBooleanExtra(CheckOutActivity.EXTRA_CHECKOUT_STATUS, false)
                        if (paymentStatus) {
                            Utils.showMessage(this, getString(R.string.successful_payment_message))
                            cartListener.refreshCart()
                        } else {
                            Utils.showMessage(this, getString(R.string.failed_payment_message))
                        }
                    }
                    // address selection result
                    Constants.SELECT_ADDRESS_REQUEST_CODE -> {
                        // The id is -1 when the extra is absent. A missing region is replaced by
                        // an empty string before both are passed on.
                        val addressId = data.getIntExtra("addressId", -1)
                        val addressDetails = data.getStringExtra("addressRegion")
                        cartListener.setAddressId(addressId, addressDetails ?: "")
                    }
                }
            }
        }
    }
}
