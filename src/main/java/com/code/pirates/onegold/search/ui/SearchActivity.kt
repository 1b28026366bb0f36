/*
 * Hosts the search screen. onCreate sets up a toolbar with a gold-tinted back arrow and a home
 * icon, then shows SearchFragment through the BaseActivity fragment helper. The BaseActivity hooks
 * return frameContainer both as the layout view and as the fragment slot, and report that there is
 * no drawer.
 */
package com.code.pirates.onegold.search.ui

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

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The drawable is tinted before it becomes the up indicator; if it cannot be loaded, null
        // is passed and the theme's default indicator is used.
        val upArrow = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_arrow_back,
            theme
        )?.apply {
            setTint(ResourcesCompat.getColor(resources, R.color.colorGoldDark, theme))
        }
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Opens MainActivity on top of this screen without finishing the search screen.
        findViewById<ImageView>(R.id.ic_home).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
        }
        navigateToFragment(
            SearchFragment.newInstance(), null, false, SearchFragment.TAG, false
        )
    }

    override fun getLayout(): View {
        return findViewById<FrameLayout>(R.id.frameContainer)
    }

    override fun openActivity(newActivity: Class<out Any>) {

    }

    override fun getActivityName(): String {
        return SearchActivity::class.java.simpleName
    }

    /**
     * The toolbar up arrow arrives as android.R.id.home and is handled the same way as the system
     * back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun getFragmentPlaceHolder(): Int {
        return R.id.frameContainer
    }

    override fun getMainDrawerLayout(): DrawerLayout? {
        return null
    }
}
