/*
 * Gives the app's screens a shared base. In onCreate it records whether Play services are
 * available, stores the FCM token, applies the saved or device language, loads social links
 * through InfoViewModel, and sets dark mode and the status bar colour. Subclasses supply the
 * fragment container, the drawer, a screen name and how to open another activity. The drawer menu
 * handler uses the screen name so it does not reopen the current screen, and it ends every
 * selection by toggling the drawer. A connectivity receiver is registered between onResume and
 * onPause and feeds isNetworkAvailable. Back presses close the drawer first, then pop fragments,
 * then fall back to the default behaviour.
 */
package com.code.pirates.onegold.baselayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.code.pirates.onegold.R
import com.code.pirates.onegold.cart.ui.CartActivity
import com.code.pirates.onegold.contactus.ui.ContactUsActivity
import com.code.pirates.onegold.favorites.ui.FavoritesActivity
import com.code.pirates.onegold.goldprices.ui.GoldPricesActivity
import com.code.pirates.onegold.goldsjewelery.ui.GoldsJewelryActivity
import com.code.pirates.onegold.history.ui.HistoryActivity
import com.code.pirates.onegold.home.ui.MainActivity
import com.code.pirates.onegold.info.ui.InfoActivity
import com.code.pirates.onegold.info.ui.TermsActivity
import com.code.pirates.onegold.info.viewmodel.InfoViewModel
import com.code.pirates.onegold.info.viewmodel.InfoViewModelFactory
import com.code.pirates.onegold.notification.ui.NotificationActivity
import com.code.pirates.onegold.privacypolicy.ui.PrivacyPolicyActivity
import com.code.pirates.onegold.shop.ui.activity.ShopActivity
import com.code.pirates.onegold.shopregistration.ui.ShopRegistrationActivity
import com.code.pirates.onegold.util.ChangeLanguage
import com.code.pirates.onegold.util.ConnectivityUtil
import com.code.pirates.onegold.util.SharedPrefManager
import com.code.pirates.onegold.util.Utils
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.Locale
import org.kodein.di.KodeinAware
import org.kodein.di.android.kodein
import org.kodein.di.generic.instance

abstract class BaseActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener,
    KodeinAware {

    /**
     * Set once in onCreate from checkPlayServices and public so subclasses can read it; it stays
     * false until onCreate runs.
     */
    var HAS_GOOGLE_SERVICES = false
    /**
     * True from onResume until the receiver sees the connection drop; it stops the first available
     * reading after resume from showing the connection-returned message.
     */
    private var isLaunched = false
    /**
     * The three social links stay null until infoLiveData first emits, so their menu items do
     * nothing before then.
     */
    private var instagramLink: String? = null
    private var twitterLink: String? = null
    private var whatsappLink: String? = null


    override val kodein by kodein()

    private val infoViewModelFactory: InfoViewModelFactory by instance()
    /**
     * Built lazily on first use, which is the getInfo call in onCreate, so the injected factory is
     * available by the time the ViewModel is created.
     */
    private val infoViewModel: InfoViewModel by lazy {
        ViewModelProvider(this, infoViewModelFactory).get(InfoViewModel::class.java)
    }

    /**
     * A PublishSubject, so subscribers get only the readings emitted after they subscribe; nothing
     * is replayed. It receives one value per connectivity broadcast.
     */
    val isNetworkAvailable: Subject<Boolean> = PublishSubject.create()
    private val networkReceiver = NetworkChangeReceiver()


    /**
     * Container view id that navigateToFragment replaces its content in.
     */
    abstract fun getFragmentPlaceHolder(): Int
    /**
     * May return null for screens without a drawer; openDrawer and onBackPressed then skip the
     * drawer step.
     */
    protected abstract fun getMainDrawerLayout(): DrawerLayout?
    protected abstract fun getLayout(): View
    /**
     * Compared with each target activity's TAG in onNavigationItemSelected so the current screen
     * is not opened again.
     */
    protected abstract fun getActivityName(): String?

    protected abstract fun openActivity(newActivity: Class<*>)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the token request, so HAS_GOOGLE_SERVICES is set even if FCM fails.
        HAS_GOOGLE_SERVICES = checkPlayServices()

        // The callback is asynchronous, so the token is written some time after onCreate returns.
        // On failure it logs and leaves any stored token unchanged.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("BaseActivity", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            if (token != null)
                SharedPrefManager.write("PREF_FIREBASE_TOKEN", token)
        }

        // Only a stored value that reads back as empty makes getDeviceLanguage choose from the
        // device locale; any other stored value is applied as is.
        val appLanguage =
            SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString()

        if (appLanguage.isEmpty())
            getDeviceLanguage()
        else
            ChangeLanguage.setLanguage(this, appLanguage)


        // Starts the request before the observer is attached; LiveData still delivers the latest
        // value to the observer once the activity is active.
        infoViewModel.getInfo(false)
        infoViewModel.infoLiveData.observe(this) { response ->
            instagramLink = response.instagram
            twitterLink = response.twitter
            whatsappLink = response.whatsapp
        }

        // Dark mode is on unless it was turned off
        if (SharedPrefManager.read("PREF_DARK_MODE", true))
            // Only switches dark mode on; when the flag is false nothing is called here.
            Utils.changeDarkMode(this, true)

        //make fully Android Transparent Status bar
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Drawing system bar backgrounds is required for the statusBarColor set on the next line
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorStatusBar)
    }

    private fun checkPlayServices(): Boolean {
        val apiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val resultCode: Int = apiAvailability.isGooglePlayServicesAvailable(this)
        return resultCode == ConnectionResult.SUCCESS
    }

    /**
     * Language, currency label and weight label are written together so they always match one
     * language: "ar" gets the Arabic set, and every other locale gets English with KWD and g.
     */
    private fun getDeviceLanguage() {
        val language = Locale.getDefault()

        if (language.language == "ar") {
            SharedPrefManager.write("PREF_USER_LANGUAGE", "ar")
            SharedPrefManager.write("PREF_APP_CURRENCY", "\u062f \u0643")
            SharedPrefManager.write("PREF_APP_WEIGHT", "\u062c")
        } else {
            SharedPrefManager.write("PREF_USER_LANGUAGE", "en")
            SharedPrefManager.write("PREF_APP_CURRENCY", "KWD")
            SharedPrefManager.write("PREF_APP_WEIGHT", "g")
        }
    }

    override fun onStart() {
        super.onStart()

        // Layouts without a view with id navigation skip this. The listener is reattached on every
        // onStart.
        if (findViewById<NavigationView>(R.id.navigation) != null) {
            val navigationView: NavigationView = findViewById(R.id.navigation)
            Utils.checkNavigationView(this, navigationView)
            navigationView.setNavigationItemSelectedListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        isLaunched = true
        // Each register here is paired with the unregister in onPause, so the receiver is active
        // only while the screen is in the foreground.
        registerReceiver(networkReceiver, IntentFilter(CONNECTIVITY_ACTION))
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkReceiver)
    }

    /**
     * Replaces whatever is in the placeholder with nextFragment, tagged currentFragmentTag. When
     * addToBackStack is set, the back stack entry is named previousFragmentTag. With the default
     * requestCode of -1 no target fragment is set; a value such as 5 makes currentFragment the
     * target with code 5.
     */
    fun navigateToFragment(
        nextFragment: Fragment, previousFragmentTag: String?, addToBackStack: Boolean, currentFragmentTag: String,
        withAnimation: Boolean, requestCode: Int? = -1, currentFragment: Fragment? = null
    ) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        if (requestCode != -1)
            nextFragment.setTargetFragment(currentFragment, requestCode!!)

        if (withAnimation) {
            fragmentTransaction.setCustomAnimations(
                R.animator.slide_in_left, R.animator.slide_out_left,
                R.animator.slide_out_right, R.animator.slide_in_right
            )
        }

        fragmentTransaction.replace(getFragmentPlaceHolder(), nextFragment, currentFragmentTag)

        if (addToBackStack)
            fragmentTransaction.addToBackStack(previousFragmentTag)

        // If the FragmentManager is already destroyed, the transaction is dropped without
        // committing.
        if (!supportFragmentManager.isDestroyed)
            fragmentTransaction.commit()
    }

    private inner class NetworkChangeReceiver : BroadcastReceiver() {

        /**
         * Example: resume while online leaves isLaunched true and shows nothing. Losing the
         * network sets isLaunched false. The next online reading then shows the message, and
         * isLaunched stays false until the next onResume.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val internetAvailable = ConnectivityUtil.isInternetAvailable(context)

            isNetworkAvailable.onNext(internetAvailable)

            if (internetAvailable) {
                if (isLaunched)
                    return

                buildConnectionAvailableMessage()
            } else
                isLaunched = false
        }
    }

    private fun buildConnectionAvailableMessage() {
        Utils.showMessage(this, getString(R.string.connection_return_header))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up button acts like the back button, so it closes the drawer or pops
            // fragments first.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun openDrawer() {
        getMainDrawerLayout()?.let { drawerLayout ->
            if (drawerLayout.isDrawerOpen(Gravity.START))
                drawerLayout.closeDrawer(Gravity.START)
            else
                drawerLayout.openDrawer(Gravity.START)
        }
    }

    /**
     * Order matters: an open drawer is closed, then a fragment back stack entry is popped, and the
     * activity finishes only when neither applies. Screens with no drawer skip straight to the
     * fragment check.
     */
    override fun onBackPressed() {
        getMainDrawerLayout()?.let { drawerLayout ->
            if (drawerLayout.isDrawerOpen(Gravity.START))
                drawerLayout.closeDrawer(Gravity.START)
            else {
                if (supportFragmentManager.backStackEntryCount > 0)
                    supportFragmentManager.popBackStack()
                else
                    super.onBackPressed()
            }
        } ?: run {
            if (supportFragmentManager.backStackEntryCount > 0)
                supportFragmentManager.popBackStack()
            else
                super.onBackPressed()
        }
    }


    /**
     * Each screen item opens its activity through the subclass's openActivity unless the current
     * screen already has that TAG.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_my_cart -> {
                if (getActivityName() != CartActivity.TAG) openActivity(CartActivity::class.java)
            }
            R.id.item_jewelry_gallery -> {
                if (getActivityName() != GoldsJewelryActivity.TAG) openActivity(GoldsJewelryActivity::class.java)
            }
            R.id.item_order_history -> {
                if (getActivityName() != HistoryActivity.TAG) openActivity(HistoryActivity::class.java)
            }
            R.id.item_home -> {
                if (getActivityName() != MainActivity.TAG) openActivity(MainActivity::class.java)
            }
            R.id.item_shops_registration -> {
                if (getActivityName() != ShopRegistrationActivity.TAG) openActivity(ShopRegistrationActivity::class.java)
            }
            R.id.item_my_favorite -> {
                if (getActivityName() != FavoritesActivity.TAG) openActivity(FavoritesActivity::class.java)
            }
            R.id.item_contact_us -> {
                if (getActivityName() != ContactUsActivity.TAG) openActivity(ContactUsActivity::class.java)
            }
            R.id.item_terms_conditions -> {
                if (getActivityName() != TermsActivity.TAG) openActivity(TermsActivity::class.java)
            }
            R.id.item_about_us -> {
                if (getActivityName() != InfoActivity.TAG) openActivity(InfoActivity::class.java)
            }
            R.id.item_privacy_policy -> {
                if (getActivityName() != PrivacyPolicyActivity.TAG) openActivity(PrivacyPolicyActivity::class.java)
            }
            R.id.item_gold_prices -> {
                if (getActivityName() != GoldPricesActivity.TAG) openActivity(GoldPricesActivity::class.java)
            }
            R.id.item_notification -> {
                // NotificationActivity exposes its tag through getTAG() rather than a TAG
                // property.
                if (getActivityName() != NotificationActivity.getTAG()) openActivity(NotificationActivity::class.java)
            }
            R.id.item_language -> {
                Utils.changeLanguage(this)
            }
            R.id.item_dark_mode -> {
                Utils.toggleDarkMode(this)
            }
            R.id.item_twitter -> {
                // Twitter app package is 'com.twitter.android'
                twitterLink?.let {
                    Utils.openSocialMedia(this, it, "com.twitter.android")
                }
            }
            R.id.item_instagram -> {
                // Instagram app package is 'com.instagram.android'
                instagramLink?.let {
                    Utils.openSocialMedia(this, it, "com.instagram.android")
                }
            }
            // WhatsApp opens its link through a plain view intent instead of
            // Utils.openSocialMedia.
            R.id.whatsapp -> {
                whatsappLink?.let {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                }
            }
            // These two items start ShopActivity directly with a category name and id instead of
            // going through openActivity. They do nothing if the current screen is already
            // ShopActivity, whatever category it shows.
            R.id.engraving_products -> {
                if (getActivityName() != ShopActivity.TAG) {
                    val shopActivityIntent = Intent(this, ShopActivity::class.java)
                    shopActivityIntent.putExtra("EXTRA_HOME_CATEGORY_NAME", getString(R.string.engraving))
                    shopActivityIntent.putExtra("EXTRA_CATEGORY_ID_FROM_HOME", 1)
                    startActivity(shopActivityIntent)
                }
            }
            R.id.gold_bars -> {
                if (getActivityName() != ShopActivity.TAG) {
                    val shopActivityIntent = Intent(this, ShopActivity::class.java)
                    shopActivityIntent.putExtra("EXTRA_HOME_CATEGORY_NAME", getString(R.string.gold_bars))
                    shopActivityIntent.putExtra("EXTRA_CATEGORY_ID_FROM_HOME", 2)
                    startActivity(shopActivityIntent)
                }
            }
            R.id.item_logout -> {
                // Logout is given the navigation view so Utils.logout can act on the drawer menu.
                val navigationView: NavigationView = findViewById(R.id.navigation)
                Utils.logout(this, navigationView)
            }
        }
        // Runs after every item, including logout and the ones that did nothing. It toggles the
        // drawer, so a drawer left open by the tap gets closed.
        openDrawer()
        return true
    }
}
