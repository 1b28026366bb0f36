/*
 * Hosts the notification screen: it sets up the toolbar with a gold-tinted back arrow, wires the
 * search, cart and home icons to start other activities, and places NotificationFragment in the
 * frame container. Each time the screen resumes, the cart badge is refreshed. The badge is hidden
 * and cleared, the cart is requested when a user id is stored, and the cart live data is observed
 * to show the summed item quantities. The base-class hooks return the frame container as layout
 * and fragment slot, the drawer layout and the class tag.
 */
package com.code.pirates.onegold.notification.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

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

import org.kodein.di.generic.instance

class NotificationActivity : BaseActivity() {

    companion object {
        /**
         * The class's simple name, returned both by getTAG and by getActivityName.
         */
        private val TAG = NotificationActivity::class.java.simpleName
        fun getTAG(): String {
            return TAG
        }
    }

    override fun getLayout(): View {
        return findViewById<FrameLayout>(R.id.frameContainer)
    }

    override fun getActivityName(): String {
        return TAG
    }

    /**
     * Nullable because findViewById gives null when the inflated layout has no view with this id.
     */
    override fun getMainDrawerLayout(): DrawerLayout? {
        return findViewById(R.id.drawerLayout)
    }


    /**
     * Refilled from shared preferences on every badge refresh; an empty value skips the cart
     * request.
     */
    private var currentUserId:String=""

    private val cartViewModelFactory : CartViewModelFactory by instance()

    /**
     * Built lazily, so the injected factory is first used after the activity exists;
     * ViewModelProvider keeps returning the same CartViewModel for this activity across
     * configuration changes.
     */
    private val cartViewModel: CartViewModel by lazy {
        ViewModelProvider(this, cartViewModelFactory).get(CartViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val back = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, this.theme)
        back?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(back)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        val searchImage: ImageView = findViewById(R.id.icSearchHome)
        searchImage.setOnClickListener {
            openActivity(SearchActivity::class.java)
        }
        val cartButton = findViewById<FrameLayout>(R.id.frameCartHome)
        cartButton.setOnClickListener {
            openActivity(CartActivity::class.java)
        }
        val homeButton = findViewById<ImageView>(R.id.ic_home)
        homeButton.setOnClickListener {
            // A plain intent with no flags, so each tap puts a new MainActivity on top of the back
            // stack instead of returning to an existing one.
            val intent=Intent(this,MainActivity::class.java)
            startActivity(intent)
        }
        navigateToFragment(NotificationFragment.newInstance(), null, false, NotificationFragment.TAG, false)
    }

    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

    /**
     * Like the home button, this starts a new instance of the target on every call, with no intent
     * flags.
     */
    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
    }

    private fun showCartBadge(){
        // Hiding and emptying the badge first keeps it hidden when there is no user id or the
        // total is zero.
        findViewById<TextView>(R.id.tvCartBadgeHome).visibility= View.GONE
        findViewById<TextView>(R.id.tvCartBadgeHome).text=""
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        // With no stored id no request is made, but the observer below is still registered and can
        // show data the live data already holds.
        if(currentUserId!=""){
            val request=CartRequest()
            request.addressId=-1
            cartViewModel.getCart(request)
        }
        // The observer of an earlier resume is removed first, so only one is registered.
        cartViewModel.cartLiveData.removeObservers(this)
        cartViewModel.cartLiveData.observe(this){
            // Adds up the quantities of the first cart entry's items, counting a null quantity as
            // zero; for example, quantities 2, null and 3 give a badge of 5.
            var count=0
            val cartItems=it[0].cartItems
            cartItems?.forEach { item->
                count+=item.quantity ?:0
            }
            // At zero the badge keeps the hidden, empty state set at the top.
            if (count>0){
                findViewById<TextView>(R.id.tvCartBadgeHome).visibility= View.VISIBLE
                findViewById<TextView>(R.id.tvCartBadgeHome).text=count.toString()
            }
        }

    }

    /**
     * Running on each resume updates the badge whenever the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        showCartBadge()
    }

}
