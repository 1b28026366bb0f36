/*
 * Hosts the shop screens in one activity and picks the first fragment from the launching intent,
 * which can be a shop, product, category, size-check or home-category screen, or a shop link
 * opened with ACTION_VIEW. When onCreate shows a shop or product fragment, it stores that fragment
 * as favoriteListener, and a category fragment as filterListener. The single toolbar icon ic_menu
 * then calls one of these two, depending on the mode that fragments set through setOptionsMenu.
 * The cart badge is rebuilt from CartViewModel on resume and on back press, and only a stored
 * PREF_USER_ID counts as logged in. A logged-out favorite tap shows a login prompt instead.
 */
package com.code.pirates.onegold.shop.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.cart.model.CartRequest
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.cart.viewmodel.CartViewModel
import com.code.pirates.onegold.cart.viewmodel.CartViewModelFactory
import com.code.pirates.onegold.favorites.model.FavoriteCategory
import com.code.pirates.onegold.goldsjewelery.model.CategoryItem
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.registration.ui.RegistrationActivity
import com.code.pirates.onegold.shop.FavoriteListener
import com.code.pirates.onegold.shop.FilterListener
import com.code.pirates.onegold.shop.model.Size
import com.code.pirates.onegold.shop.ui.fragment.CategoryItemsFragment
import com.code.pirates.onegold.shop.ui.fragment.CheckBraceletSizeFragment
import com.code.pirates.onegold.shop.ui.fragment.CheckSizeFragment
import com.code.pirates.onegold.shop.ui.fragment.HomeCategoryItemsFragment
import com.code.pirates.onegold.shop.ui.fragment.ProductFragment
import com.code.pirates.onegold.shop.ui.fragment.ShopFragment
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.android.material.button.MaterialButton

import kotlinx.android.synthetic.main.activity_shop.*

import org.kodein.di.generic.instance

class ShopActivity : BaseActivity() {

    /**
     * Intent extra keys that callers use to choose which fragment onCreate opens and with which
     * arguments.
     */
    companion object {
        val TAG: String = ShopActivity::class.java.simpleName
        const val EXTRA_PRODUCT_ID  = "EXTRA_PRODUCT_ID"
        const val EXTRA_IS_SHOP  = "EXTRA_IS_SHOP"
        const val EXTRA_SHOP_ID  = "EXTRA_SHOP_ID"
        const val EXTRA_SHOP_NAME  = "EXTRA_SHOP_NAME"
        const val EXTRA_CATEGORY_ID_FROM_GOLDS_JEWELERY  = "EXTRA_CATEGORY_ID_FROM_GOLDS_JEWELERY"
        const val EXTRA_CATEGORY_ID_FROM_FAVORITES = "EXTRA_CATEGORY_ID_FROM_FAVORITES"
        const val EXTRA_CATEGORY_ID_FROM_HOME = "EXTRA_CATEGORY_ID_FROM_HOME"
        const val EXTRA_HOME_CATEGORY_NAME = "EXTRA_HOME_CATEGORY_NAME"
        const val EXTRA_BRACELET_SIZE = "EXTRA_BRACELET_SIZE"
    }

    /**
     * Returns the fragment container view as this activity's layout for BaseActivity.
     */
    override fun getLayout(): View = frameContainer

    private var isLiked: Boolean = false
    /**
     * Toolbar icon mode: 0 is the favorite heart, 1 is the filter icon, and any other value hides
     * it; the ic_menu click handler reads this value.
     */
    private var optionMenuItem: Int = 0
    private var productId: Int = 0
    /**
     * Set only when the activity is opened from a shop link; onBackPressed then opens MainActivity
     * instead of the default back handling.
     */
    private var isFromQr = false
    private var isShop: Boolean = true
    /**
     * Stays -1 and shopName stays empty when EXTRA_IS_SHOP is true but the shop extras are
     * missing, and ShopFragment receives these defaults.
     */
    private var shopId: Int = -1
    private var shopName: String = ""
    /**
     * Each listener is set in onCreate to the fragment it opens, so it stays null for screens such
     * as the size checks, and ic_menu taps then do nothing.
     */
    var favoriteListener : FavoriteListener? = null
    var filterListener : FilterListener? = null
    private var currentUserId = ""
    override fun getActivityName(): String = ShopActivity::class.java.simpleName

    override fun getMainDrawerLayout(): DrawerLayout? = findViewById(R.id.drawerLayout)

    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer

    private val cartViewModelFactory: CartViewModelFactory by instance()
    /**
     * Lazy, so the factory injected by instance() is first used when showCartBadge runs from
     * onResume.
     */
    private val cartViewModel by lazy {
        ViewModelProvider(this,cartViewModelFactory).get(CartViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // In favorite mode the user must be logged in, meaning PREF_USER_ID is non-empty, or the
        // login dialog appears; every other mode forwards the tap to filterListener.
        ic_menu.setOnClickListener {
            if (optionMenuItem == 0) {
                if (SharedPrefManager.read("PREF_USER_ID", "").toString().isNotEmpty()) {
                    favoriteListener?.addFavorite()
                }else {
                    showDialog()
                }
            } else {
                filterListener?.showFilter()
            }
        }
        frameCart.setOnClickListener { openActivity(CartActivity::class.java) }
        ic_home.setOnClickListener { startActivity(Intent(this, MainActivity::class.java)) }

        // An intent with no extras opens the ring size check with an empty size list; a link
        // intent without extras also matches here, and then the link block below navigates again.
        if(intent.extras == null){
            val list = arrayListOf<Size>()
            navigateToFragment(CheckSizeFragment.newInstance(list),null,false,CheckSizeFragment.TAG,false)
        }

        // The bracelet size check is chosen by the presence of the key alone, and its value is not
        // read.
        if (intent.hasExtra(EXTRA_BRACELET_SIZE)) {
            val list = arrayListOf<Size>()
            navigateToFragment(CheckBraceletSizeFragment.newInstance(list),null,false,CheckBraceletSizeFragment.TAG,false)
        }

        // Opened from a shop link carrying the shop id and name as query parameters
        if (intent != null && intent.action == Intent.ACTION_VIEW) {
            // The id query parameter must be present, non-empty and numeric, because parseInt
            // throws otherwise; name must also be present, because the !! fails on a missing one.
            val appLinkData: Uri? = intent.data
            if (appLinkData != null && appLinkData.getQueryParameter("id") != null) {
                if (appLinkData.getQueryParameter("id")?.isNotEmpty() == true) {
                    val shopId: Int = Integer.parseInt(appLinkData.getQueryParameter("id")!!)
                    val shopName: String = appLinkData.getQueryParameter("name")!!
                    isFromQr = true
                    val shop = ShopFragment.newInstance(shopId, shopName)
                    favoriteListener = shop
                    navigateToFragment(shop, null, false, ShopFragment.TAG, false)
                }
            }
        }

        // These branches are exclusive and checked in order: home category, then EXTRA_IS_SHOP,
        // then a gold/jewelry category, then a favorites category, so only the first key present
        // is used.
        if (intent.hasExtra(EXTRA_HOME_CATEGORY_NAME)){
            val homeCategoryName = intent.getStringExtra(EXTRA_HOME_CATEGORY_NAME) ?: ""
            val categoryId = intent.getIntExtra(EXTRA_CATEGORY_ID_FROM_HOME, 0)
            navigateToFragment(HomeCategoryItemsFragment.newInstance(homeCategoryName, categoryId),null,false, HomeCategoryItemsFragment.TAG,false)
        }else if (intent.hasExtra(EXTRA_IS_SHOP)){
            // A true flag, or a missing one after hasExtra, opens ShopFragment; an explicit false
            // opens ProductFragment with EXTRA_PRODUCT_ID, or 0 if that is absent.
            if (intent.getBooleanExtra(EXTRA_IS_SHOP,true)){
                if (intent.hasExtra(EXTRA_SHOP_ID))
                {
                    shopId = intent.getIntExtra(EXTRA_SHOP_ID,shopId)
                }
                if (intent.hasExtra(EXTRA_SHOP_NAME))
                {
                    shopName = intent.getStringExtra(EXTRA_SHOP_NAME)!!
                }
                val shop = ShopFragment.newInstance(shopId, shopName)
                favoriteListener = shop
                navigateToFragment(shop, null, false, ShopFragment.TAG, false)
            }else {
                if (intent.hasExtra(EXTRA_PRODUCT_ID))
                {
                    productId = intent.getIntExtra(EXTRA_PRODUCT_ID,productId)
                }
                val product = ProductFragment.newInstance(productId)
                favoriteListener = product
                navigateToFragment(product, null, false, ShopFragment.TAG, false)
            }
        }else if (intent.hasExtra(EXTRA_CATEGORY_ID_FROM_GOLDS_JEWELERY)){
            // The extra must be a serialized CategoryItem; any other type makes this cast throw.
            val item = intent.getSerializableExtra(EXTRA_CATEGORY_ID_FROM_GOLDS_JEWELERY) as CategoryItem
            val categoryItemsFragment = CategoryItemsFragment.newInstance(item)
            filterListener = categoryItemsFragment
            navigateToFragment(categoryItemsFragment, null, false, CategoryItemsFragment.TAG, false)
        } else if (intent.hasExtra(EXTRA_CATEGORY_ID_FROM_FAVORITES)){
            // The favorites path passes a FavoriteCategory to the same fragment factory and also
            // makes that fragment the filter listener.
            val item = intent.getSerializableExtra(EXTRA_CATEGORY_ID_FROM_FAVORITES) as FavoriteCategory
            val categoryItemsFragment = CategoryItemsFragment.newInstance(item)
            filterListener = categoryItemsFragment
            navigateToFragment(categoryItemsFragment, null, false, CategoryItemsFragment.TAG, false)
        }
    }

    /**
     * Refreshes the badge each time the screen returns, for example after the cart screen changes
     * quantities.
     */
    override fun onResume() {
        super.onResume()
        showCartBadge()

    }

    /**
     * Hides the badge, requests the cart only for a logged-in user with addressId -1, and observes
     * cartLiveData. The badge shows the sum of item quantities in the first cart: quantities 2,
     * null and 3 count as 0 for null and display 5, while a total of 0 keeps the badge hidden.
     */
    fun showCartBadge() {
        tv_cartBudge.visibility = View.INVISIBLE
        currentUserId = SharedPrefManager.read("PREF_USER_ID", "").toString()
        if (currentUserId != "") {
            cartViewModel.getCart(CartRequest().apply { addressId = -1 })
        }
        cartViewModel.cartLiveData.observe(this) { it ->
            var count = 0
            it[0].cartItems!!.forEach {
                count += it.quantity ?: 0
            }
            if (count > 0) {
                tv_cartBudge.text = count.toString()
                tv_cartBudge.visibility = View.VISIBLE
            } else {
                tv_cartBudge.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it also refreshes the badge and honors
     * the shop-link return path.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
    }

    /**
     * Fragments call this to switch the toolbar icon. Mode 0 restores the heart state from
     * isLiked, mode 1 shows the filter icon, and any other value removes the icon from the layout.
     * The null check skips view changes while ic_menu is not available.
     */
    fun setOptionsMenu(value:Int){
        optionMenuItem = value
        if (ic_menu != null) {
            when(value) {
                0 -> {
                    ic_menu.visibility = View.VISIBLE
                    changeIconColor(isLiked)
                }
                1 -> {
                    ic_menu.visibility = View.VISIBLE
                    ic_menu.setImageResource(R.drawable.ic_filter)
                }
                else -> {
                    ic_menu.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only stores the flag a fragment reports; nothing in this activity branches on it.
     */
    fun setIsShop(value: Boolean){
        isShop=value
    }

    /**
     * Records the liked state even when the view is absent, so a later setOptionsMenu(0) shows the
     * matching filled or outline heart.
     */
    fun changeIconColor(isLike: Boolean){
        isLiked = isLike
        if (ic_menu != null) {
            if (isLike) {
                ic_menu.setImageResource(R.drawable.ic_favorite)
            } else {
                ic_menu.setImageResource(R.drawable.ic_heart)
            }
        }
    }

    /**
     * Builds a non-cancelable login prompt from the shared alert layout. Yes closes it and opens
     * RegistrationActivity, and No only closes it.
     */
    private fun showDialog() {
        val viewDialog = LayoutInflater.from(this).inflate(R.layout.fragment_base_alert, null, false)
        val tvMessage: TextView = viewDialog.findViewById(R.id.tvMessage)
        val llButtons: LinearLayout = viewDialog.findViewById(R.id.linearButtons)
        val btnYes: MaterialButton = viewDialog.findViewById(R.id.btnYes)
        val btnNo: MaterialButton = viewDialog.findViewById(R.id.btnNo)

        btnYes.text = getString(R.string.login_now)
        btnNo.text = getString(R.string.cancel)

        llButtons.visibility = View.VISIBLE
        tvMessage.text = getString(R.string.message_should_login)
        val dialog = Dialog(this)
        dialog.setCancelable(false)
        dialog.setContentView(viewDialog)

        val window: Window? = dialog.window
        // A transparent window background lets the inflated layout's own background show without
        // the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        btnYes.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this@ShopActivity, RegistrationActivity::class.java))
        }

        btnNo.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Refreshes the badge first. A screen opened from a shop link starts MainActivity, and other
     * screens use the normal fragment and activity back stack.
     */
    override fun onBackPressed() {
        showCartBadge()
        if (isFromQr)
            openActivity(MainActivity::class.java)
        else
            super.onBackPressed()
    }
}
