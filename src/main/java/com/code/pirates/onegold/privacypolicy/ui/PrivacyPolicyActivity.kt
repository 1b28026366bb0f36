/*
 * Hosts the privacy policy screen. It sets up a toolbar with a gold-tinted back arrow and a home
 * icon that opens MainActivity, then asks BaseActivity to show a PrivacyPolicyFragment. The other
 * overrides give BaseActivity the container id, root layout, drawer and tag it asks for.
 */
package com.code.pirates.onegold.privacypolicy.ui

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

class PrivacyPolicyActivity : BaseActivity() {

    companion object {

        val TAG: String = PrivacyPolicyActivity::class.java.simpleName
    }

    override fun getFragmentPlaceHolder(): Int = R.id.flRootContainer

    override fun getLayout(): View = findViewById<FrameLayout>(R.id.frameContainer)

    override fun getActivityName(): String = TAG


    /**
     * Returns null when the inflated layout has no drawerLayout view.
     */
    override fun getMainDrawerLayout(): DrawerLayout? = findViewById(R.id.drawerLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The default up arrow enabled here is swapped for the tinted drawable below.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val upArrow = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_arrow_back,
            theme
        )
        // If the drawable can't be loaded, tinting is skipped and null goes to
        // setHomeAsUpIndicator, which then falls back to the theme's indicator.
        upArrow?.setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<ImageView>(R.id.ic_home).setOnClickListener {
            startActivity(Intent(this@PrivacyPolicyActivity, MainActivity::class.java))
        }
        navigateToFragment(
            PrivacyPolicyFragment.newInstance(),
            null,
            false,
            PrivacyPolicyFragment.TAG,
            false
        )
    }

    override fun openActivity(newActivity: Class<*>) {
        val intent = Intent(this, newActivity)
        startActivity(intent)
    }
}
