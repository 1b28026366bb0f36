/*
 * Hosts the profile screens inside frameContainer and opens ProfileFragment as the first one. It
 * sets up a toolbar with a gold-tinted back arrow and no title, and a home icon that opens
 * MainActivity. The toolbar's up button and the OK button in ChangePasswordFragment's dialog both
 * lead to onBackPressed.
 */
package com.code.pirates.onegold.profile.ui

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity
import com.code.pirates.onegold.home.ui.MainActivity

class ProfileActivity : BaseActivity() {
    override fun getLayout(): View {
        return findViewById<FrameLayout>(R.id.frameContainer)
    }

    override fun getFragmentPlaceHolder() = R.id.frameContainer
    override fun getActivityName(): String {
        return ProfileActivity::class.java.simpleName
    }

    /**
     * Returns null because this screen has no drawer layout.
     */
    override fun getMainDrawerLayout(): DrawerLayout? {
        return null
    }

    override fun openActivity(newActivity: Class<*>) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // getDrawable can return null, so the tint and indicator calls are null-safe. The gold
        // color is resolved against the current theme.
        val upArrow = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_arrow_back, theme
        )
        upArrow?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.colorGoldDark, theme
            )
        )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Each tap starts a new MainActivity without finishing this one.
        findViewById<ImageView>(R.id.ic_home).setOnClickListener { startActivity(Intent(this,MainActivity::class.java)) }
        navigateToFragment(ProfileFragment.newInstance(), null, false, ProfileFragment.TAG, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up button's item id. It is handled as a back press and returns
        // true to consume the event, and every other item falls through to the superclass.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
