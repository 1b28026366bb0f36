/*
 * Hosts the login and registration screens in one activity built on BaseActivity. onCreate reads
 * whether the activity was opened from the navigation menu, sets up the toolbar with a gold-tinted
 * back arrow and the login title, then places LoginFragment in the frame container. The companion
 * object keeps the main container view and the tag of the visible fragment as static state;
 * ResetPasswordFragment writes that tag in onStart. Toolbar home taps go through onBackPressed,
 * and openActivity swaps this activity for the target.
 */
package com.code.pirates.onegold.registration.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity

class RegistrationActivity : BaseActivity() {

    override fun getLayout(): View = findViewById<FrameLayout>(R.id.frameContainer)

    override fun getActivityName(): String = RegistrationActivity::class.java.simpleName

    override fun getMainDrawerLayout(): DrawerLayout? = findViewById(R.id.drawerLayout)

    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer

    private var isFromNav = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        // Without the extra, isFromNav stays false; the getBooleanExtra default is that same false
        // value.
        if (intent.hasExtra("EXTRA_FROM_NAVIGATION_MENU"))
            isFromNav = intent.getBooleanExtra("EXTRA_FROM_NAVIGATION_MENU", isFromNav)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        if (isFromNav) {
            val iconHome = ResourcesCompat.getDrawable(
                resources, R.drawable.ic_arrow_back, theme
            )
            iconHome?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
            supportActionBar?.setHomeAsUpIndicator(iconHome)
        } else {
            val iconHome = ResourcesCompat.getDrawable(
                resources, R.drawable.ic_arrow_back, theme
            )
            iconHome?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
            supportActionBar?.setHomeAsUpIndicator(iconHome)
        }
        findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.login)
        // LoginFragment is the root of the container, so it is not put on the back stack and
        // appears without animation.
        navigateToFragment(
            LoginFragment.newInstance(isFromNav),
            null,
            addToBackStack = false,
            currentFragmentTag = LoginFragment.TAG,
            withAnimation = false
        )
        // This must run after setContentView, because findViewById returns null before the layout
        // is set.
        containerBackground = findViewById<ConstraintLayout>(R.id.mainContainer)
    }

    companion object {
        /**
         * Until onCreate has assigned this field, reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var containerBackground: ConstraintLayout
        var currentFragment = LoginFragment.TAG
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar arrow then acts exactly like the system back action.
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
        // Finishing removes this activity from the task, so back does not return to it from the
        // new activity.
        finish()
    }

}
