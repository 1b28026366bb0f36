/*
 * Hosts the contact screen. It inflates a layout with a toolbar and a drawer, tints the back arrow
 * gold, and places a ContactUsFragment in the frame container. The BaseActivity hooks give the
 * base class that container, the drawer and this activity's tag.
 */
package com.code.pirates.onegold.contactus.ui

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

class ContactUsActivity : BaseActivity() {

    companion object {
        val TAG = ContactUsActivity::class.java.simpleName
    }

    /**
     * These hooks look views up with findViewById, so they only find them once setContentView in
     * onCreate has run.
     */
    override fun getLayout(): View = findViewById<FrameLayout>(R.id.frameContainer)
    override fun getActivityName(): String = TAG
    override fun getMainDrawerLayout(): DrawerLayout? = findViewById(R.id.drawerLayout)
    override fun getFragmentPlaceHolder(): Int = R.id.frameContainer


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The drawable lookup can yield null, so the tint and the indicator below use it through
        // safe calls.
        val drawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_arrow_back, theme
        )
        drawable?.setTint(
            ResourcesCompat.getColor(
                resources,
                R.color.colorGoldDark, theme
            )
        )
        supportActionBar?.setHomeAsUpIndicator(
            drawable
        )
        // The title is hidden, leaving only the up arrow and the custom home icon in the toolbar.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Starts MainActivity on top of this one; this activity is not finished here.
        findViewById<ImageView>(R.id.ic_home).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }

        // The fragment is added right after setContentView, so the frame container already exists.
        navigateToFragment(ContactUsFragment.newInstance(), null, false, ContactUsFragment.TAG, false)

    }

    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this, newActivity))
    }

}
