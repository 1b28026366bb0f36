/*
 * Hosts FavoriteShopsFragment under a toolbar with a gold back arrow, a home shortcut and a cart
 * badge. onCreate reads the shops name from the starting intent, sets up the toolbar and places
 * the fragment into frameContainer through the base navigation helper. On every resume the badge
 * is reset and, for a logged-in user, the cart is requested. The observed cart items are then
 * summed into the badge count, so the badge picks up cart changes made on other screens.
 */
package com.code.pirates.onegold.favorites.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.cart.model.CartItem
import com.code.pirates.onegold.cart.model.CartItemDetails
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.util.SharedPrefManager
import org.kodein.di.generic.instance

class FavoriteShopsActivity  :  BaseActivity(){
    companion object {
        const val EXTRA_SHOPS_NAME = "EXTRA_SHOPS_NAME"

    }
  override  fun openActivity(newActivity: Class<*>) {
     }

   /**
    * Returns null, so this screen gives the base activity no navigation drawer.
    */
   override fun getMainDrawerLayout(): DrawerLayout? {
        return null
    }
    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }
    override fun getLayout(): View {
        return (findViewById<FrameLayout>(R.id.frameContainer))
    }

    override fun getActivityName(): String {
       return FavoriteShopsActivity::class.java.simpleName

    }


    /**
     * Filled from EXTRA_SHOPS_NAME in onCreate and empty until then.
     */
    var shopsName:String = ""
      override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_shops)

        val toolbar: Toolbar = findViewById(R.id.toolbar)

         // Set a Toolbar to replace the ActionBar.
         setSupportActionBar(toolbar)

         // Now get the support action bar
         val ab = supportActionBar

         // Enable the Up button
         ab?.setDisplayHomeAsUpEnabled(true)

        // The back arrow is tinted gold before it becomes the Up indicator. If the drawable can't
        // be loaded, the default indicator stays.
        val drawable: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        drawable?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        ab?.setHomeAsUpIndicator(drawable)
        ab?.setDisplayShowTitleEnabled(false)
        // The starting intent must carry EXTRA_SHOPS_NAME. If it is missing, the non-null
        // assertion throws and the activity crashes in onCreate.
        shopsName = intent.getStringExtra(EXTRA_SHOPS_NAME)!!
         val ivHome:ImageView = findViewById(R.id.ic_home)
        ivHome.setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
        }
         val fragment: Fragment = FavoriteShopsFragment.newInstance()
         navigateToFragment(fragment, null, false, FavoriteShopsFragment.TAG, false)
    }

    private val cartViewModelFactory  by  instance<CartViewModelFactory>()
    /**
     * Lazy, so the ViewModel is first built in showCartBadge, once the Kodein-injected factory can
     * be resolved. ViewModelProvider returns the same instance across configuration changes.
     */
    private val cartViewModel by lazy {  ViewModelProvider(this,cartViewModelFactory).get(CartViewModel::class.java)}

    override fun onResume() {
        super.onResume()
        showCartBadge()
    }
    private var currentUserId:String = ""
    private fun showCartBadge() {
        // The badge is hidden and cleared first, so it stays hidden when no user is logged in or
        // the cart holds no items.
        findViewById<TextView>(R.id.tvCartBadgeHome).visibility= View.GONE
        findViewById<TextView>(R.id.tvCartBadgeHome).text =""
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        if (currentUserId!="") {
            val request = CartRequest()
            request.addressId = -1
            cartViewModel.getCart(request)
        }
        cartViewModel.cartLiveData.observe(this) { cartItem: List<CartItem?> ->
            val items =  cartItem[0]!!.cartItems!!
            var itemQuantity = 0
            // Null quantities count as zero, so quantities 2, null and 3 give a badge of 5.
            for (item: CartItemDetails in items) {
                itemQuantity+=item.quantity ?: 0
            }

            if (itemQuantity>0) {
                findViewById<TextView>(R.id.tvCartBadgeHome).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tvCartBadgeHome).text =itemQuantity.toString()
            }

        }

    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


}
