/*
 * Hosts the terms-and-conditions screen. onCreate inflates the info layout, makes the toolbar the
 * action bar with a tinted back arrow, puts the screen title in its own TextView and then places a
 * TermsConditionsFragment in frameContainer through the base class's navigateToFragment. The
 * overrides give BaseActivity the views, container id and activity-starting behavior it asks for.
 */
package com.code.pirates.onegold.info.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.code.pirates.onegold.R
import com.code.pirates.onegold.baselayer.BaseActivity

class TermsActivity : BaseActivity() {
    /**
     * The view is looked up in the content view, so this only finds it after onCreate has called
     * setContentView.
     */
    override fun getLayout(): View = findViewById<FrameLayout>(R.id.frameContainer)
    override fun getActivityName() = TermsActivity::class.java.simpleName
    override fun getMainDrawerLayout(): DrawerLayout = findViewById(R.id.drawerLayout)
    companion object{val TAG = TermsActivity::class.java.simpleName}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // getDrawable can return null, so the tint and indicator steps use safe calls.
        val backIcon = ResourcesCompat.getDrawable(resources,R.drawable.ic_arrow_back,theme)
        backIcon?.setTint(ResourcesCompat.getColor(resources,R.color.colorGoldDark,theme))
        supportActionBar?.setHomeAsUpIndicator(backIcon)
        // The built-in title is hidden so that tvTitle shows the text.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.terms_conditions)
        navigateToFragment(
            TermsConditionsFragment.newInstance(),
            null,
            false,
            TermsConditionsFragment.TAG,
            false
        )

    }

    override fun openActivity(newActivity: Class<*>) {
        startActivity(Intent(this@TermsActivity,newActivity))
    }

    /**
     * This is the same container that getLayout returns, so fragments fill that frame.
     */
    override fun getFragmentPlaceHolder() = R.id.frameContainer

}
