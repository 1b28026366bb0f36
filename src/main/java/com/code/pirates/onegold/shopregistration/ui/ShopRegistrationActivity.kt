/*
 * Hosts the shop registration screen: it supplies the root view, drawer and fragment container
 * that BaseActivity asks for, then in onCreate styles the toolbar and loads
 * ShopRegistrationFragment. The view-returning overrides use findViewById, so they only find views
 * after setContentView has run in onCreate.
 */
package com.code.pirates.onegold.shopregistration.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.home.ui.MainActivity

class ShopRegistrationActivity : BaseActivity() {
    companion object {
        val TAG: String = ShopRegistrationActivity::class.java.simpleName
    }

    override fun getLayout(): View {
        return findViewById<FrameLayout>(R.id.frameContainer)
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return findViewById<DrawerLayout>(R.id.drawerLayout)
    }

    /**
     * Same id as the FrameLayout from getLayout, so fragments placed by navigateToFragment fill
     * that container.
     */
    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

    override fun getActivityName(): String {
        return TAG
    }

    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this, newActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_registration)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // getDrawable can return null, hence the safe calls; the arrow is tinted gold before it
        // becomes the up indicator.
        val back = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back, theme)
        back?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.colorGoldDark,
                theme
            )
        )
        supportActionBar?.setHomeAsUpIndicator(back)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Starts MainActivity on top of this screen with no intent flags and without finishing
        // this activity.
        findViewById<ImageView>(R.id.ic_home).setOnClickListener {
            startActivity(
                Intent(
                    this@ShopRegistrationActivity,
                    MainActivity::class.java
                )
            )
        }
        // Loads the registration form into frameContainer only after the layout and toolbar are
        // set up.
        navigateToFragment(
            ShopRegistrationFragment.newInstance(),
            null,
            false,
            ShopRegistrationFragment.getTAG(),
            false
        )
    }
}
